package billing

/**
 * Told the end of one purchase flow: the message to show and whether the plan is now owned.
 */
interface PurchaseListener {
    fun onPurchaseResult(message: String, purchased: Boolean)
}
