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
import status.StatusCallback

/**
 * The tag decides what target must hold and which branch each callback takes; every method casts
 * target to the type its tag expects, so a wrong tag throws.
 */
class TaggedDispatcher : PurchaseListener, InterstitialCallback,
    BillingListener, StatusCallback {

    @JvmField
    val tag: Int
    @JvmField
    var target: Any? = null

    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    private fun clearQueue() {

    }

    private fun clearSession() {
    }

    private fun clearBuffers() {
    }

    private fun clearPending() {
    }

    private fun clearCache() {
    }

    private fun clearListeners() {

    }

    override fun onAdLoaded() {
        when (tag) {
            10 -> {
                (target as Splash).consentFlag = true
            }
        }
    }

    /**
     * Both branches log the same line and save as "Yearly"; tag 9 reports to Premium and every
     * other tag to SplashPremium.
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
     * Tag 12 dismisses through SplashPremiumSecond; every other tag goes through ManualEditor.
     */
    override fun onAdDismissed() {
        when (tag) {
            12 -> {
                AppOpenAdManager.dismissAd((target as SplashPremiumSecond).u().b())
            }
            else -> {
                AppOpenAdManager.dismissAd((target as ManualEditor).u().b())
            }
        }
    }

    override fun onAdFailedToShow() {
        when (tag) {
            12 -> {
                AppOpenAdManager.dismissAd((target as SplashPremiumSecond).u().b())
            }
            else -> {
                AppOpenAdManager.dismissAd((target as ManualEditor).u().b())
            }
        }
    }

    /**
     * Tag 14 throws if the ad handle is null, then clears the showing flag without dismissing;
     * tags other than 10 and 14 dismiss through RemoveBG.
     */
    override fun onAdError(message: String?) {
        when (tag) {
            10 -> {
                (target as Splash).consentFlag = true
            }
            14 -> {
                Objects.requireNonNull((target as Editor).u().b())
                AppOpenAdManager.setAdShowing(false)
            }
            else -> AppOpenAdManager.dismissAd((target as RemoveBG).u().b())
        }
    }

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
