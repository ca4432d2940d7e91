package ads

/**
 * Told how one ad load (banner, native or interstitial) ended. Both methods do nothing unless
 * overridden, so a listener implements only what it reacts to.
 */
interface AdCallback {
    fun onAdLoaded() {}

    fun onAdFailedToLoad(adError: String) {}
}
