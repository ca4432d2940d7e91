@file:JvmName("BillingResponseUtils")

package billing.response

import com.android.billingclient.api.BillingClient

/**
 * True for Play Billing's OK response code.
 */
fun Int.isOk(): Boolean = this == BillingClient.BillingResponseCode.OK
