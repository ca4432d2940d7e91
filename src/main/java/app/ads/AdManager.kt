package app.ads

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import ads.AdCallback
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.CollapsiblePositionType

/**
 * Loads one AdMob banner into a screen's ad container. [BannerAdListener] attaches [adView] when it
 * loads, or hides the container when it fails.
 */
class AdManager {
    var adView: AdView? = null

    fun showBanner(
        activity: Activity?, adContainer: FrameLayout, adUnitId: String, slotPos: Int,
        isPremium: Boolean, isNetworkAvailable: Boolean, position: CollapsiblePositionType, callback: AdCallback
    ) {
        activity?.let { hostActivity ->
            try {
                // As for native ads: no connection, slot 0, premium or an empty unit id load nothing.
                if (!isNetworkAvailable || slotPos == 0 || isPremium || adUnitId.isEmpty()) {
                    adContainer.visibility = View.GONE
                    callback.onAdFailedToLoad("adEnable = $slotPos, isAppPurchased = $isPremium, isInternetConnected = $isNetworkAvailable")
                    return
                }
                adContainer.visibility = View.VISIBLE
                val metrics = hostActivity.resources.displayMetrics
                val adView = AdView(hostActivity)
                adView.adUnitId = adUnitId
                adView.setAdSize(
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        hostActivity, (metrics.widthPixels / metrics.density).toInt()
                    )
                )
                adView.adListener = BannerAdListener(this, adContainer, callback)
                this.adView = adView
                val request = AdRequest.Builder()
                // A collapsible banner names the edge it is anchored to; "none" asks for a plain one.
                if (position != CollapsiblePositionType.none) {
                    request.addNetworkExtrasBundle(
                        AdMobAdapter::class.java,
                        Bundle().apply { putString("collapsible", position.name) }
                    )
                }
                adView.loadAd(request.build())
            } catch (e: Exception) {
                adContainer.visibility = View.GONE
                Log.e("AdsInformation", "showBanner: " + e.message)
                callback.onAdFailedToLoad(e.message.toString())
            }
        }
    }
}
