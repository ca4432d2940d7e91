package app.home

import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.ui.fragments.app.home.SecondHome
import ads.BillingListener

/**
 * A single class serving many interfaces: type picks the behaviour and target holds the object each
 * method casts. A mismatched pair fails with ClassCastException when called.
 */
class MultiTypeCallback : BillingListener {

    val type: Int
    var target: Any? = null

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    override fun onAdLoadSuccess() = Unit

    /**
     * onAdShowedConfig and onAdFinished both dismiss through the shared ad preferences.
     * onAdLoadSuccess does nothing.
     */
    override fun onAdShowedConfig() {
        AppOpenAdManager.dismissAd((target as SecondHome).diComponent.appOpenAdManager)
    }

    override fun onAdFinished() {
        AppOpenAdManager.dismissAd((target as SecondHome).diComponent.appOpenAdManager)
    }
}
