package billing.consume

import android.util.Log
import billing.response.isOk
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.belberen.billing.utils.BillingManager

/**
 * completedStates tracks consumption by assetName; onConsumed fires once every entry is true.
 */
class AcknowledgeListener(
    val billingManager: BillingManager,
    val purchase: Purchase,
    val completedStates: HashMap<Int, Boolean>,
    val assetName: Int,
    val onConsumed: (Boolean) -> Unit
) :
    AcknowledgePurchaseResponseListener {

    /**
     * Override this method to listen for acknowledgement response.
     * When the AcknowledgeListener receives the acknowledgement of the payment, it will create a listener, [ConsumeResponseListener], for the payment consumption.
     *
     * @param acknowledgeResponse The result of the acknowledgement.
     */
    override fun onAcknowledgePurchaseResponse(acknowledgeResponse: BillingResult) {

        // Before instantiating the consumeListener:
        // Construct a ConsumeParams object using the builder pattern.
        // Set the purchase token as the parameter to be consumed.
        // To execute the consumption of the purchase,
        // we need to call consumeAsync() from our Billing Client
        // and pass the ConsumeParams and ConsumeResponseListener

        // The consumption is started whatever the acknowledgement result is.
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken).build()
        // Handlers share completedStates, so the callback receives the result of whichever consume
        // completes last.
        val consumeListener = ConsumeResponseHandler(completedStates, assetName, onConsumed)
        billingManager.billingClient.consumeAsync(consumeParams, consumeListener)

        // The acknowledgement result only affects logging; it neither stops consumption nor
        // reaches onConsumed.
        val isAcknowledged = acknowledgeResponse.responseCode.isOk()
        if (isAcknowledged) {
            Log.d(
                "BillingManager",
                "checkForAcknowledgements: Payment has been successfully acknowledged for these products: ${purchase.products}"

            )
        } else if (!isAcknowledged) {
            Log.e(
                "BillingManager",
                "checkForAcknowledgements: Payment has been failed to acknowledge for these products: ${purchase.products}"
            )
        }
    }


}
