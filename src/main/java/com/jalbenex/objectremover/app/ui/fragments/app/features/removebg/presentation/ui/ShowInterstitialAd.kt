package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

/**
 * Shows the save interstitial once the screen is resumed; only users without the ad-free flag see
 * it.
 */
class ShowInterstitialAd(private val fragment: RemoveBG) : () -> Unit {
    override fun invoke() {
        if (!fragment.diComponent.preferences.isPremium()) {
            fragment.diComponent.adsManager.showInterstitial(fragment.globalActivity) { }
        }
    }
}
