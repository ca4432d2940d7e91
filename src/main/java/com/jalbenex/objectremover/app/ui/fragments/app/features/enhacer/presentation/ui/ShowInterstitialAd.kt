/*
 * When invoked, loads an interstitial through the fragment's adsManager for non-premium users
 * only; its load callback does nothing.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui

 class ShowInterstitialAd(private val enhancer: PhotoEnhancer) : ()->Unit{
        override fun invoke() {
            if (!enhancer.diComponent.preferences.isPremium()){
                enhancer.diComponent.adsManager.loadInterstitial(activity = enhancer.globalActivity, load = {
                })

            }
        }
    }
