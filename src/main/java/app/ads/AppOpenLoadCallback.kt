/*
 * Receives the outcome of an app open ad load and stores it in the shared AppHelper fields,
 * clearing the ad on failure. A loaded ad is given an AppOpenFullScreenCallback bound to the same
 * owner, which later clears the ad and triggers the next fetch.
 */
package app.ads

import android.util.Log
import app.util.AppHelper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import java.util.Date

class AppOpenLoadCallback(private val owner: AppOpenAdManager) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Log.e(owner.logTag, "InApp open Ad is FailedToLoad: ${loadAdError.message}")
        AppHelper.isAppOpenAdLoaded = false
        AppHelper.appOpenAd = null
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        super.onAdLoaded(appOpenAd)
        // isAppOpenAdLoaded is false after success and failure alike. appOpenAd alone shows whether an
        // ad is held.
        AppHelper.isAppOpenAdLoaded = false
        AppHelper.appOpenAd = appOpenAd
        Log.i(owner.logTag, "InApp open All is onAdLoaded $appOpenAd")
        AppHelper.appOpenAd?.setFullScreenContentCallback(AppOpenFullScreenCallback(owner))
        // Records the moment of loading, in milliseconds since the epoch, on owner.loadTime.
        owner.loadTime = Date().getTime()
    }
}
