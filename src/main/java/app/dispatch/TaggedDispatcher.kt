/*
 * Routes ad and billing callbacks to one screen object, with an integer tag fixed at construction
 * deciding which screen class target is cast to and what happens there. Each callback switches on
 * the tag on its own, so one tag can map to different classes in different callbacks. Callers must
 * pair the tag with a target of whatever class each callback they trigger expects, or the cast
 * throws.
 */
package app.dispatch

import ads.BillingListener
import ads.InterstitialCallback
import billing.PurchaseListener
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Premium
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Splash
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremium
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremiumSecond
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.RemoveBG
import java.util.Objects

class TaggedDispatcher : PurchaseListener, InterstitialCallback,
    BillingListener {

    /**
     * Selects the branch in every callback, and with it the class target must have.
     */
    @JvmField
    val tag: Int
    /**
     * Cast unchecked in each branch that uses it, so a null or differently typed target makes that
     * callback throw.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    /**
     * Only tag 10 reacts; other tags ignore a loaded ad.
     */
    override fun onAdLoaded() {
        when (tag) {
            10 -> {
                (target as Splash).consentFlag = true
            }
        }
    }

    /**
     * Any tag except 9, including 10, 12 and 14, is treated as SplashPremium; both paths record
     * the plan as Yearly.
     */
    override fun onPurchaseResult(message: String, subscribed: Boolean) {
        when (tag) {
            9 -> {
                android.util.Log.d("BillingTAG", "makeSubPurchase: " + subscribed + " - " + message)
                (target as Premium).saveResults(message, "Yearly", subscribed)
            }

            else -> {
                android.util.Log.d("BillingTAG", "makeSubPurchase: " + subscribed + " - " + message)
                (target as SplashPremium).saveResults(message, "Yearly", subscribed)
            }
        }
    }

    /**
     * Tag 12 dismisses through SplashPremiumSecond, tag 14 through Editor; every other tag goes through ManualEditor.
     */
    override fun onAdDismissed() {
        when (tag) {
            12 -> {
                AppOpenAdManager.dismissAd((target as SplashPremiumSecond).diComponent.appOpenAdManager)
            }
            14 -> {
                AppOpenAdManager.dismissAd((target as Editor).diComponent.appOpenAdManager)
            }
            else -> {
                AppOpenAdManager.dismissAd((target as ManualEditor).diComponent.appOpenAdManager)
            }
        }
    }

    /**
     * Mirrors onAdDismissed so a failed show releases the ad the same way.
     */
    override fun onAdFailedToShow() {
        when (tag) {
            12 -> {
                AppOpenAdManager.dismissAd((target as SplashPremiumSecond).diComponent.appOpenAdManager)
            }
            14 -> {
                AppOpenAdManager.dismissAd((target as Editor).diComponent.appOpenAdManager)
            }
            else -> {
                AppOpenAdManager.dismissAd((target as ManualEditor).diComponent.appOpenAdManager)
            }
        }
    }

    /**
     * Unlisted tags here cast to RemoveBG, unlike the ManualEditor fallback in the two callbacks
     * above.
     */
    override fun onAdFailedToLoad(adError: String) {
        when (tag) {
            10 -> {
                (target as Splash).consentFlag = true
            }
            14 -> {
                // Tag 14 only checks that the manager exists, then clears the shared isAdShowing
                // flag directly instead of calling dismissAd.
                Objects.requireNonNull((target as Editor).diComponent.appOpenAdManager)
                AppOpenAdManager.isAdShowing = false
            }
            else -> AppOpenAdManager.dismissAd((target as RemoveBG).diComponent.appOpenAdManager)
        }
    }

    /**
     * No tag handles a shown ad, so this does nothing.
     */
    override fun onAdShown() {
        when (tag) {
        }
    }

    override fun onAdFinished() {
        when (tag) {
            10 -> {
                (target as Splash).consentFlag = true
            }
        }
    }

}
