package ads

/**
 * Told what became of a full-screen ad: its load (from [AdCallback]) and then its showing.
 */
interface InterstitialCallback : AdCallback {
    fun onAdShown() {}

    fun onAdImpressionRecorded() {}

    fun onAdDismissed() {}

    fun onAdFailedToShow() {}
}
