/*
 * Routes ad and billing callbacks to one of several screens held in target, with kind choosing
 * which screen type the callbacks expect. Each callback casts target to the screen it serves, so
 * the object passed to the constructor must match both the kind and the callbacks it will receive.
 * The dismiss and fail paths end in AppOpenAdManager.dismissAd, given the appOpenAdManager from
 * that screen's diComponent.
 */
package com.facebook.ads

import ads.AdCallback
import ads.BillingListener
import ads.InterstitialCallback
import android.util.Log
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.RemoveBG
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.EnhancedPreview
import com.jalbenex.objectremover.app.ui.fragments.app.home.Home

open class AdCallbackDispatcher : BillingListener, InterstitialCallback, AdCallback {
    // Selects which of the merged callbacks this instance serves.
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    override fun onAdLoaded() {
        // Kind 3 ignores a load; any other kind only casts, which throws ClassCastException unless
        // target is a Home.
        when (kind) {
            3 -> {
            }
            else -> {
                target as Home
            }
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    private fun onReset() {
    }

    private fun onStart() {
    }

    private fun onStop() {
    }

    private fun onPause() {
    }

    private fun onResume() {
    }

    override fun onAdShown() {
    }

    /**
     * Kind 3 passes the EnhancedPreview ads helper to AppOpenAdManager.dismissAd. Other kinds only log
     * the failure.
     */
    override fun onAdFailedToLoad(adError: String) {
        when (kind) {
            3 -> {
                AppOpenAdManager.dismissAd((target as EnhancedPreview).diComponent.appOpenAdManager)
            }
            else -> {
                target as Home
                Log.i("AdsInformation", "onAdFailedToLoad: ")
            }
        }
    }

    override fun onAdImpressionRecorded() {
    }

    /**
     * Closing and failing to show both dismiss through the same RemoveBG ads helper.
     */
    override fun onAdDismissed() {
        // Casts without checking kind, so target must be a RemoveBG for any instance receiving
        // this callback.
        val removeBG = target as RemoveBG
        AppOpenAdManager.dismissAd(removeBG.diComponent.appOpenAdManager)
    }

    override fun onAdFailedToShow() {
        val removeBG = target as RemoveBG
        AppOpenAdManager.dismissAd(removeBG.diComponent.appOpenAdManager)
    }
}
