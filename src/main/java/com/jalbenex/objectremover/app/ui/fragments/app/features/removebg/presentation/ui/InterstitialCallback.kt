package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

/**
 * Ends the interstitial shown before the result: once it was dismissed or failed, the progress
 * dialog closes and the result is shown.
 */
class InterstitialCallback(private val fragment: RemoveBG) : ads.InterstitialCallback {
    override fun onAdDismissed() {
        fragment.loadingDialog?.dismiss()
        fragment.showResultImage()
    }

    override fun onAdFailedToLoad(adError: String) {
        fragment.loadingDialog?.dismiss()
        fragment.showResultImage()
    }

    override fun onAdFailedToShow() {
        fragment.loadingDialog?.dismiss()
        fragment.showResultImage()
    }

    override fun onAdLoaded() {
        fragment.loadingDialog?.dismiss()
    }
}
