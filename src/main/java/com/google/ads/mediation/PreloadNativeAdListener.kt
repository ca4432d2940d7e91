package com.google.ads.mediation

import android.util.Log
import ads.AdCallback
import app.util.AppHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobPreLoadNativeAds

/**
 * The preload's ad listener (the ad itself arrives through the native-ad listener): ends the
 * pending request and tells the caller how it went.
 */
class PreloadNativeAdListener(private val preLoadNativeAds: AdmobPreLoadNativeAds, private val callback: AdCallback) : AdListener() {

    override fun onAdLoaded() {
        Log.d("AdsInformation", "admob preload native onAdLoaded")
        AppHelper.isNativeAdLoaded = false
        callback.onAdLoaded()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.e("AdsInformation", "admob preload native onAdFailedToLoad: ${loadAdError.message}")
        AppHelper.isNativeAdLoaded = false
        callback.onAdFailedToLoad(loadAdError.message)
    }
}
