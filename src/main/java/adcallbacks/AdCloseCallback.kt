package adcallbacks

import ads.InterstitialCallback
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

/**
 * A screen's interstitial callback (tag 17: Gallery's, tag 22: AutoEditor's save interstitial):
 * once the ad is gone, or could not be shown, app-open ads may show again; a failed load only
 * clears the showing flag.
 */
class AdCloseCallback(private val fragment: BaseFragment<*>, val tag: Int) : InterstitialCallback {

    override fun onAdFailedToLoad(adError: String) {
        AppOpenAdManager.isAdShowing = false
    }

    override fun onAdDismissed() {
        AppOpenAdManager.dismissAd(fragment.diComponent.appOpenAdManager)
    }

    override fun onAdFailedToShow() {
        AppOpenAdManager.dismissAd(fragment.diComponent.appOpenAdManager)
    }
}
