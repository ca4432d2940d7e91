/*
 * Acknowledgement callback for one purchase that then consumes it when any of its products is in
 * the consumable list, and logs the acknowledgement outcome. BillingManager creates one per
 * unacknowledged purchase and passes itself, so consumption goes through the same billing client.
 */
package com.belberen.billing.utils

import android.util.Log

import billing.response.isOk

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseAcknowledgeListener(private val billingManager: BillingManager,
                                  private val purchase: Purchase,
                                  private val consumableList: List<String>): AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Consume the purchase if any of its products is consumable
        CoroutineScope(Dispatchers.IO).launch {
            if(purchase.products.any { it in consumableList }){
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()
                // Consumption is itself asynchronous; its listener only logs the outcome and
                // nothing here retries a failure.
                billingManager.billingClient
                    .consumeAsync(
                        consumeParams,
                        ConsumeResponseListener { consumeResult, purchaseToken ->
                            if (consumeResult.responseCode.isOk()){
                                Log.d("BillingManager", "consumeCoins: purchase has been successfully consumed, purchaseToken: $purchaseToken")
                            } else if (!consumeResult.responseCode.isOk()){
                                Log.e("BillingManager", "consumeCoins: purchase has been failed to consume, purchaseToken: $purchaseToken")
                            }
                        }
                    )
            }
        }
        // This logging runs alongside the coroutine above, so its order relative to the consume
        // logs is not fixed.
        if (billingResult.responseCode.isOk()) {
            Log.d("BillingManager", "checkForAcknowledgements: Payment has been successfully acknowledged for these products: ${purchase.products}")
        } else if (!billingResult.responseCode.isOk()) {
            Log.e("BillingManager", "checkForAcknowledgements: Payment has been failed to acknowledge for these products: ${purchase.products}")
        }
    }
}
