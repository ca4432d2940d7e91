package com.jalbenex.objectremover.app.helpers.adsConfig

import android.app.Application
import android.util.Log
import app.ads.AppOpenLoadCallback
import app.tasks.adUnitId
import app.util.AppHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Keeps one app-open ad loaded (in [AppHelper.appOpenAd]) and knows whether another full-screen ad
 * is on screen, in which case no app-open ad may be shown over it.
 */
class AppOpenAdManager(private val application: Application) {
    val logTag = "AppOpenAdManager"

    /** When the held app-open ad was loaded, in epoch milliseconds. */
    var loadTime = 0L

    fun fetchAd() {
        // No second request while one is on its way or an ad is already held.
        if (AppHelper.isAppOpenAdLoaded || AppHelper.appOpenAd != null) return
        AppHelper.isAppOpenAdLoaded = true
        Log.d(logTag, "InApp open fetchAd")
        AppOpenAd.load(application, adUnitId, AdRequest.Builder().build(), AppOpenLoadCallback(this))
    }

    /** The screen that started the app's first full-screen ad is gone: app-open ads may show again. */
    fun release() {
        isAdShowing = false
    }

    companion object {
        /** True while an app-open ad is on screen; cleared when it is dismissed. */
        var isDismissingAd = false

        /** True while an interstitial or another full-screen ad of the app is on screen. */
        var isAdShowing = false

        /**
         * A screen's full-screen ad is gone (closed, or it failed): app-open ads may show again, and
         * the next one is fetched.
         */
        @JvmStatic
        fun dismissAd(manager: AppOpenAdManager) {
            isAdShowing = false
            manager.fetchAd()
        }
    }
}
