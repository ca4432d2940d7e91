package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui

 class ShowInterstitialAd(private val enhancer: PhotoEnhancer) : ()->Unit{
        override fun invoke() {
            // Preloads only while remote config is off; load completion is ignored.
            if (!enhancer.diComponent.remoteConfig().isEnabled()){
                enhancer.diComponent.adManager().loadInterstitial(activity = enhancer.globalActivity, load = {
                })

            }
        }
    }
