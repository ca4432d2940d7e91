/*
 * Links a native ad load to its display in a container with a given layout type. On load, callback
 * is told first, and then owner renders its ad into container using lifecycleOwner. Failure hides
 * the container and drops owner.nativeAd. An impression also drops it, so an ad that has been
 * shown is not kept on owner.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import ads.AdCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobNativeAds
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType

class NativeAdListener(
    private val owner: AdmobNativeAds,
    private val callback: AdCallback,
    private val container: FrameLayout,
    private val lifecycleOwner: FragmentActivity,
    private val type: NativeType
) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d("AdsInformation", "admob native onAdLoaded")
        callback.onAdLoaded()
        owner.displayNativeAd(lifecycleOwner, container, type)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.e("AdsInformation", "admob native onAdFailedToLoad: ${loadAdError.message}")
        callback.onAdFailedToLoad(loadAdError.message)
        container.visibility = View.GONE
        owner.nativeAd = null
        super.onAdFailedToLoad(loadAdError)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Log.d("AdsInformation", "admob native onAdImpression")
        owner.nativeAd = null
    }
}
