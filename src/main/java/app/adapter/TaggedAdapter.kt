/*
 * Routes interstitial ad callbacks to the screen object stored in value, choosing the screen class
 * from the type flag and casting value to it. When an ad is dismissed or fails to show, the
 * screen's diComponent.appOpenAdManager is passed to AppOpenAdManager.dismissAd. Home screens also
 * have actionCount reset to 1 when the ad is shown or dismissed. Load failures clear the shared
 * AppOpenAdManager.isAdShowing flag.
 */
package app.adapter

import ads.InterstitialCallback

import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Boarding
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui.PhotoEnhancer
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.EnhancedPreview
import com.jalbenex.objectremover.app.ui.fragments.app.home.Home

/**
 * Multi-purpose adapter: [type] selects which of the implemented callbacks is
 * active and what [value] holds.
 */
class TaggedAdapter private constructor(
    val type: Int,
    var value: Any?
) : InterstitialCallback
{

    // Plain Int codes: onAdFailedToLoad checks only FLAG_BOARDING, and the other callbacks check
    // only the remaining three flags.
    companion object {
        const val FLAG_BOARDING: Int = 11
        const val FLAG_AUTO_EDITOR: Int = 12
        const val FLAG_PHOTO_ENHANCER: Int = 15
        const val FLAG_ENHANCED_PREVIEW: Int = 24

    }

    // Public entry point taking (value, type) and forwarding them to the private primary
    // constructor in swapped order.
    constructor(value: Any?, type: Int) : this(
        type, value
    )

    override fun onAdLoaded() {}

    override fun onAdFailedToShow() {
        // Any type other than the three flags above casts value to Home, so value must match type
        // or this throws ClassCastException.
        when (type) {
            FLAG_AUTO_EDITOR -> (value as AutoEditor).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }

            FLAG_PHOTO_ENHANCER -> (value as PhotoEnhancer).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }

            FLAG_ENHANCED_PREVIEW -> (value as EnhancedPreview).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }

            else -> (value as Home).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }
        }
    }

    override fun onAdDismissed() {
        when (type) {
            FLAG_AUTO_EDITOR -> (value as AutoEditor).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }

            FLAG_PHOTO_ENHANCER -> (value as PhotoEnhancer).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }

            FLAG_ENHANCED_PREVIEW -> (value as EnhancedPreview).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }

            else -> (value as Home).run {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
                // Unlike onAdFailedToShow, the Home branch also resets actionCount to 1.
                actionCount = 1
            }
        }
    }

    // The three screen flags ignore this event, and any other type is treated as Home.
    override fun onAdShown() {
        when (type) {
            FLAG_AUTO_EDITOR, FLAG_PHOTO_ENHANCER, FLAG_ENHANCED_PREVIEW -> {}
            else -> (value as Home).actionCount = 1
        }
    }

    // Only FLAG_BOARDING is matched here, so every other type, including the editor and preview
    // flags, is cast to ManualEditor.
    override fun onAdFailedToLoad(adError: String) {
        when (type) {
            FLAG_BOARDING -> (value as Boarding).run {
                diComponent.appOpenAdManager
                // isAdShowing is set through the AppOpenAdManager type rather than an instance, so
                // clearing it here affects every screen that reads it.
                AppOpenAdManager.isAdShowing = false
            }

            else -> (value as ManualEditor).run {
                diComponent.appOpenAdManager
                AppOpenAdManager.isAdShowing = false
            }
        }
    }

    override fun onAdImpressionRecorded() {}

}
