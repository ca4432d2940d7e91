/*
 * Handles the result of a purchases query for one product type and then starts the next billing
 * query. The constructor stores the product type and the repository in untyped fields, and the
 * callback casts them back, so the casts rely on the constructor's parameter types. On success the
 * returned purchases are added to the repository's purchases, and for "inapp" or "subs" a fetching
 * success or failure state is published through BillingState.
 */
package billing.purchases

import android.util.Log
import billing.state.BillingState
import billing.response.isOk
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.belberen.billing.enums.ResultState
import billing.SharedPaymentRepository

// Query for purchases
class PurchasesListener : PurchasesResponseListener {

    // Product type and repository for the purchases query
    val contextForPaywall: Any
    val isMerchantConfigured: Boolean
    val opConfig: Any

    constructor(repository: SharedPaymentRepository, productType: String, isMerchantConfigured: Boolean) {
        contextForPaywall = productType
        opConfig = repository
        this.isMerchantConfigured = isMerchantConfigured
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        val contextForPaywall = this.contextForPaywall as String
        val repository = opConfig as SharedPaymentRepository
        Log.i("BillingManager", "BillingRepository: $contextForPaywall -> Purchases: $purchasesList")
        val responseCode: Int = billingResult.getResponseCode()
        if (responseCode.isOk()) {
            repository.purchases.addAll(purchasesList)

            // Any product type other than "inapp" or "subs" leaves the published state unchanged.
            if (contextForPaywall == "inapp") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_SUCCESS)
            } else if (contextForPaywall == "subs") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_SUCCESS)
            }
        } else {
            if (contextForPaywall == "inapp") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_FAILED)
            } else if (contextForPaywall == "subs") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_FAILED)
            }
        }

        // The next query runs whether or not this one succeeded. An "inapp" result with
        // isMerchantConfigured queries "subs" with false, and that "subs" result then takes the
        // else branch to the active-subscription query.
        if (contextForPaywall == "inapp" && isMerchantConfigured) {
            repository.queryPurchases("subs", false)
        } else {
            repository.queryActiveSubscriptionsForUserId()
        }
    }
}
