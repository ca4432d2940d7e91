/*
 * Issues one native ad request as soon as an instance is built. The loaded ad is handed to
 * NativeAdKeeper, and ad events go to PreloadNativeAdListener together with the target
 * AdmobPreLoadNativeAds and preloadCallback.
 */
package com.jalbenex.objectremover.app.helpers.adsConfig

import androidx.fragment.app.FragmentActivity

import com.google.ads.mediation.PreloadNativeAdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.sessions.NativeAdKeeper

import ads.AdCallback

// Starts loading a native ad for AdmobPreLoadNativeAds as soon as it is created
class AdmobPreLoadNativeAdsLoader(
    private val activity: FragmentActivity,
    private val adUnitId: String,
    private val preLoadNativeAds: AdmobPreLoadNativeAds,
    private val preloadCallback: AdCallback
) {
    /**
     * Loading starts during construction, so every new instance sends its own request and needs no
     * further call.
     */
    init {
        loadNativeAd()
    }

    private fun loadNativeAd() {
        // Unlike AdmobNativeAds, this request is sent directly rather than from a coroutine, and
        // has no placeholder or connectivity checks.
        AdLoader.Builder(
            activity,
            adUnitId
        ).forNativeAd(NativeAdKeeper(activity, 16))
            .withAdListener(PreloadNativeAdListener(preLoadNativeAds, preloadCallback))
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
            )
            .build().loadAd(AdRequest.Builder().build())
    }
}
