package billing.consume

import android.util.Log
import billing.response.isOk
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

@Suppress("UNCHECKED_CAST")
class ConsumeResponseHandler : ConsumeResponseListener {

    // Holds the consume state map
    val completedStates: Any?

    // Holds the consume callback
    val onConsumed: Any?
    val assetName: Int

    constructor(
        completedStates: HashMap<Int, Boolean>,
        assetName: Int,
        onConsumed: (Boolean) -> Unit
    ) {
        this.completedStates = completedStates
        this.assetName = assetName
        this.onConsumed = onConsumed
    }

    /**
     * The consumption listener will check if all the products from the initial purchase are consumed.
     *
     * @param billingResult The responseCode will be OK, if successfully consumed.
     * @param token Token of the product consumed.
     */
    override fun onConsumeResponse(
        billingResult: BillingResult,
        token: String
    ) {
        val states = completedStates as HashMap<Int, Boolean>
        val callback = onConsumed as (Boolean) -> Unit

        Log.d(
            "BillingManager",
            "queryPurchases: consumeProductPurchase: consumed: Code: ${billingResult.responseCode} -- ${billingResult.debugMessage}"
        )

        // Mark this product as consumed so that the overall state can be tracked.
        states[assetName] = true

        // This entry was just set, so the map is never empty here. The callback gets only this
        // response's result, so earlier failures go unreported, and a repeated response after
        // completion fires it again.
        val isFinished = states.all { it.value }
        if (isFinished) {
            callback(billingResult.responseCode.isOk())
        }
    }

}
