package ads

/**
 * Told where an ad step of a screen's flow stands: loaded, shown, or finished (the flow goes on,
 * whether or not an ad was shown).
 */
interface BillingListener {
    fun onAdLoadSuccess() {}

    fun onAdShowedConfig() {}

    fun onAdFinished() {}
}
