package com.jalbenex.objectremover.app.helpers.adsConfig

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import ads.AdCallback
import app.util.AppHelper
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType

/**
 * Loads a native ad ahead of the screen that shows it: the ad waits in [AppHelper.nativeAd], where
 * [AdmobNativeAds] takes it over.
 */
class AdmobPreLoadNativeAds {

    fun loadNativeAd(
        activity: FragmentActivity?, adUnitId: String, adEnable: Int, isAppPurchased: Boolean,
        isInternetConnected: Boolean, callback: AdCallback
    ) {
        if (activity == null || !isInternetConnected || adEnable == 0 || isAppPurchased || adUnitId.isEmpty()) {
            Log.e(
                "AdsInformation",
                "adEnable = $adEnable, isAppPurchased = $isAppPurchased, isInternetConnected = $isInternetConnected"
            )
            callback.onAdFailedToLoad("adEnable = $adEnable, isAppPurchased = $isAppPurchased, isInternetConnected = $isInternetConnected")
            return
        }
        // One preloaded ad at a time: a held ad is reported at once, a pending request is not repeated.
        if (AppHelper.nativeAd != null) {
            callback.onAdLoaded()
            return
        }
        if (AppHelper.isNativeAdLoaded) return
        AppHelper.isNativeAdLoaded = true
        AdmobPreLoadNativeAdsLoader(activity, adUnitId, this, callback)
    }

    /**
     * Shows the preloaded ad in [parentLayout] and uses it up; with none held, the placeholder is
     * hidden.
     */
    fun displayNativeAd(activity: FragmentActivity?, parentLayout: FrameLayout, nativeType: NativeType) {
        val ad = AppHelper.nativeAd
        if (ad == null) {
            parentLayout.visibility = View.GONE
            return
        }
        AppHelper.nativeAd = null
        parentLayout.visibility = View.VISIBLE
        AdmobNativeAds().apply { nativeAd = ad }.displayNativeAd(activity, parentLayout, nativeType)
    }
}
