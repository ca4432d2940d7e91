/*
 * Reacts to the full-screen events of the held app open ad, keeping the shared flag isDismissingAd
 * true from the moment it shows until it is dismissed. On dismissal it drops the shared ad
 * reference and asks owner to fetch another, so a fresh ad is loaded after each one closes.
 */
package app.ads

import android.util.Log
import app.util.AppHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager

class AppOpenFullScreenCallback(
    private val owner: AppOpenAdManager
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d(
            owner.logTag,
            "InApp open All is onAdDismissedFullScreenContent"
        )
        AppHelper.appOpenAd = null
        AppOpenAdManager.Companion.isDismissingAd = false
        owner.fetchAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(
            owner.logTag,
            "InApp open All is onAdShowedFullScreenContent"
        )
        AppOpenAdManager.Companion.isDismissingAd = true
    }
}
