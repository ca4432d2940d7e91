/*
 * Drives post-purchase handling and product lookup on a Play Billing client.
 * checkForAcknowledgements splits purchases into two paths. Unacknowledged ones go to
 * acknowledgePurchase with a PurchaseAcknowledgeListener, which consumes them afterwards. Already
 * acknowledged ones are consumed here directly. Both paths decide consumption by matching purchase
 * product IDs against the caller's consumable list. queryProductDetails suspends until the async
 * product details callback resumes it, and reports empty input or an unready client through
 * BillingState instead of querying.
 */
package com.belberen.billing.utils

import android.util.Log

import billing.consume.ProductDetailsListener
import billing.response.isOk
import billing.state.BillingState

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.belberen.billing.enums.ResultState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingManager(val billingClient: BillingClient) {
    companion object{
        @JvmStatic
        fun ProductDetails.SubscriptionOfferDetails.cheapestPricingPhase(): ProductDetails.PricingPhase? {
            // A single phase is returned as is; otherwise the phase with the lowest
            // priceAmountMicros wins, e.g. phases of 0 and 4990000 micros yield the 0 one, and an
            // empty list yields null.
            if (this.pricingPhases.pricingPhaseList.size == 1)
                return this.pricingPhases.pricingPhaseList[0]
            return this.pricingPhases.pricingPhaseList.minByOrNull { it.priceAmountMicros }
        }
    }

    fun checkForAcknowledgements(purchases: List<Purchase>, consumableList: List<String>) {
        // Counted only for the log line; the loop below checks each purchase again.
        val unacknowledgedPurchaseCount = purchases.count { !it.isAcknowledged }
        Log.i("BillingManager", "checkForAcknowledgements: $unacknowledgedPurchaseCount purchase(s) needs to be acknowledge")
        purchases.forEach {
            if (!it.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
                // A fresh listener per purchase carries that purchase and the consumable list, so
                // consumption can follow its acknowledgement.
                val acknowledgePurchaseResponseListener = PurchaseAcknowledgeListener(this, it, consumableList)
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener)
            } else {
                // Already acknowledged: consume it if any of its products is consumable
                CoroutineScope(Dispatchers.IO).launch {
                    // A purchase matches if any one of its product IDs is listed; the inner it
                    // shadows the purchase.
                    if(it.products.any { it in consumableList }){
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(it.purchaseToken).build()
                        billingClient
                            .consumeAsync(
                                consumeParams,
                                ConsumeResponseListener { billingResult, purchaseToken ->
                                    if (billingResult.responseCode.isOk()){
                                        Log.d("BillingManager", "consumeCoins: purchase has been successfully consumed, purchaseToken: $purchaseToken")
                                    } else if (!billingResult.responseCode.isOk()){
                                        Log.e("BillingManager", "consumeCoins: purchase has been failed to consume, purchaseToken: $purchaseToken")
                                    }
                                }
                            )
                    }
                }
            }
        }
    }

    suspend fun queryProductDetails(products: ArrayList<QueryProductDetailsParams.Product>): Any {
        if (billingClient.isReady) {
            // Empty input returns an empty list without calling the client.
            if (products.isEmpty()) {
                BillingState.setResultState(ResultState.USER_QUERY_LIST_EMPTY)
                return listOf<Any>()
            }
            val productQueryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            // Suspends until ProductDetailsListener resumes the continuation, so the returned
            // value is whatever that listener resumes with.
            return suspendCancellableCoroutine {
                billingClient.queryProductDetailsAsync(productQueryProductDetailsParams, ProductDetailsListener(it))
            }
        } else {
            // Without a ready connection no query is made; the caller gets an empty list and the
            // state records the cause.
            BillingState.setResultState(ResultState.CONNECTION_INVALID)
            return listOf<Any>()
        }
    }
}
