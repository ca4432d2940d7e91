package app.ads

import android.app.Activity
import android.util.Log
import ads.InterstitialCallback
import app.tasks.adUnitId
import app.util.AppHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The app's interstitial: loads one into [AppHelper.interstitialAd] ([InterstitialLoadCallback]
 * stores it) and shows the one held.
 */
class RemoteConfigLoader {

    /** Loads an interstitial for [interId]; the callback hears whether it loaded. */
    fun showInterstitial(
        activity: Activity?, interId: String, adEnable: Int, isAdFree: Boolean,
        isInternetConnected: Boolean, callback: InterstitialCallback
    ) {
        if (activity == null || !isInternetConnected || adEnable == 0 || isAdFree || interId.isEmpty()) {
            Log.e(
                "AdsInformation",
                "adEnable = $adEnable, isAppPurchased = $isAdFree, isInternetConnected = $isInternetConnected"
            )
            callback.onAdFailedToLoad("adEnable = $adEnable, isAppPurchased = $isAdFree, isInternetConnected = $isInternetConnected")
            return
        }
        // A held ad is shown later as it is; only one request is out at a time.
        if (AppHelper.interstitialAd != null) {
            callback.onAdLoaded()
            return
        }
        if (AppHelper.isInterstitialAdLoaded) return
        AppHelper.isInterstitialAdLoaded = true
        InterstitialAd.load(activity, interId, AdRequest.Builder().build(), InterstitialLoadCallback(this, callback))
    }

    /** Shows the held interstitial, if any; it is used once. */
    fun showInterstitial(activity: Activity, callback: InterstitialCallback) {
        val ad = AppHelper.interstitialAd
        if (ad == null) {
            Log.d("AdsInformation", "admob Interstitial not loaded")
            callback.onAdFailedToShow()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callback.onAdShown()
            }

            override fun onAdImpression() {
                callback.onAdImpressionRecorded()
            }

            override fun onAdDismissedFullScreenContent() {
                AppHelper.interstitialAd = null
                callback.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppHelper.interstitialAd = null
                callback.onAdFailedToShow()
            }
        }
        ad.show(activity)
    }

    /** Preloads an interstitial for the app's default unit; [load] runs once the request has answered. */
    fun loadInterstitial(activity: Activity, load: () -> Unit) {
        showInterstitial(activity, adUnitId, 1, false, true, object : InterstitialCallback {
            override fun onAdLoaded() = load()

            override fun onAdFailedToLoad(adError: String) = load()
        })
    }

    /** Shows the held interstitial, if any; [onDone] runs once it is gone or could not be shown. */
    fun showInterstitial(activity: Activity, onDone: () -> Unit) {
        showInterstitial(activity, object : InterstitialCallback {
            override fun onAdDismissed() = onDone()

            override fun onAdFailedToShow() = onDone()
        })
    }

    /**
     * Shows the consent form when consent is still required and a form exists, then calls
     * [onDone]; otherwise calls it at once.
     */
    fun loadConsent(activity: Activity, onDone: () -> Unit) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED &&
            consentInformation.isConsentFormAvailable
        ) {
            UserMessagingPlatform.loadConsentForm(
                activity,
                { form -> form.show(activity) { onDone() } },
                { onDone() }
            )
        } else {
            onDone()
        }
    }
}
