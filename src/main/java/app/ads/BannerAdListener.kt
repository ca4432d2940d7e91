/*
 * Tracks a banner ad's load events and places the loaded view into a container, while other events
 * are only logged and passed to the base listener. Failure hides the container and forwards the
 * message to callback. Success makes owner.adView the container's only child. callback hears of
 * success even when no view was available or adding it threw.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import ads.AdCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(
    private val owner: AdManager,
    private val container: FrameLayout,
    private val callback: AdCallback
) : AdListener() {

    override fun onAdClicked() {
        Log.d("AdsInformation", "admob banner onAdClicked")
        super.onAdClicked()
    }

    override fun onAdClosed() {
        Log.d("AdsInformation", "admob banner onAdClosed")
        super.onAdClosed()
    }

    override fun onAdImpression() {
        Log.d("AdsInformation", "admob banner onAdImpression")
        super.onAdImpression()
    }

    override fun onAdOpened() {
        Log.d("AdsInformation", "admob banner onAdOpened")
        super.onAdOpened()
    }

    override fun onAdSwipeGestureClicked() {
        Log.d("AdsInformation", "admob banner onAdSwipeGestureClicked")
        super.onAdSwipeGestureClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.e("AdsInformation", "admob banner onAdFailedToLoad")
        // GONE frees the container's layout space, so the screen lays out as if no banner existed.
        container.setVisibility(View.GONE)
        callback.onAdFailedToLoad(adError.message)
    }

    override fun onAdLoaded() {
        Log.d("AdsInformation", "admob banner onAdLoaded")
        var adView: AdView
        try {
            // The loaded view comes from owner.adView and is shown, even where an earlier failure
            // hid the container. If that is null, the container is emptied and hidden instead.
            if (owner.adView != null) {
                adView = owner.adView!!
                // Emptying the container first keeps one banner inside it across repeated loads,
                // and detaches adView if it already sat there, since adding a view that already
                // has a parent throws.
                container.removeAllViews()
                container.addView(adView)
                container.setVisibility(View.VISIBLE)
            } else {
                container.removeAllViews()
                container.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            Log.e("AdsInformation", "inflateBannerAd: " + e.message)
        }
        callback.onAdLoaded()
    }
}
