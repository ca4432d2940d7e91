/*
 * Stores the result of an interstitial load in the shared AppHelper fields and relays it to
 * callback. On success the new ad replaces any earlier one. On failure the stored ad is cleared,
 * and callback gets the whole LoadAdError text rather than just its message.
 */
package app.ads

import android.util.Log
import app.util.AppHelper
import ads.InterstitialCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    private val owner: RemoteConfigLoader,
    private val callback: InterstitialCallback
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.d("AdsInformation", "admob Interstitial onAdLoaded")
        // isInterstitialAdLoaded ends up false on both success and failure. Only interstitialAd tells
        // whether an ad is held.
        AppHelper.isInterstitialAdLoaded = false
        AppHelper.interstitialAd = interstitialAd
        // callback is told only after the ad is stored, so it can read AppHelper.interstitialAd at
        // once.
        callback.onAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.e("AdsInformation", "admob Interstitial onAdFailedToLoad")
        AppHelper.isInterstitialAdLoaded = false
        AppHelper.interstitialAd = null
        callback.onAdFailedToLoad(adError.toString())
    }
}
