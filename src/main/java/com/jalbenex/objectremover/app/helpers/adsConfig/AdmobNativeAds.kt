/*
 * Loads AdMob native ads and shows them in a FrameLayout placeholder. loadNativeAd first checks
 * connectivity, the adEnable flag, purchase state and the ad unit id. It then uses one of three
 * sources, in this order: a preloaded ad taken from AppHelper.nativeAd, the ad this instance
 * already holds, or a new AdLoader request. displayNativeAd reads the nativeAd field, inflates the
 * layout that NativeType selects and binds the ad's assets into it. isLargeDisplay decides whether
 * LARGE_ADJUSTED uses the large or the small layout.
 */
package com.jalbenex.objectremover.app.helpers.adsConfig

import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import ads.AdCallback
import app.camera.DispatchingCallback
import listeners.AdsExceptionHandler
import app.ads.NativeAdListener
import app.util.AppHelper
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdmobNativeAds {
    /**
     * Shared state between the load and display paths; displayNativeAd does nothing while it is
     * null.
     */
    var nativeAd: NativeAd? = null

    fun loadNativeAd(
        activity: FragmentActivity?, adsPlaceHolder: FrameLayout, adUnitId: String,
        adEnable: Int, isAppPurchased: Boolean, isInternetConnected: Boolean, nativeType: NativeType, callback: AdCallback
    ) {
        // Built before the null check on activity, but only used by the coroutine scope below.
        val exceptionHandler = AdsExceptionHandler(callback)
        activity?.let { hostActivity ->
            try {
                // Any one of these conditions skips loading. For example, adEnable = 0 with
                // internet on and no purchase still hides the placeholder and reports a failure.
                if (!isInternetConnected || adEnable == 0 || isAppPurchased || adUnitId.isEmpty()) {
                    adsPlaceHolder.visibility = View.GONE
                    Log.e(
                        "AdsInformation",
                        "adEnable = $adEnable, isAppPurchased = $isAppPurchased, isInternetConnected = $isInternetConnected"
                    )
                    callback.onAdFailedToLoad("adEnable = $adEnable, isAppPurchased = $isAppPurchased, isInternetConnected = $isInternetConnected")
                    return
                }
                adsPlaceHolder.visibility = View.VISIBLE
                // A preloaded ad is taken over and shown right away
                AppHelper.nativeAd?.let { preloadedAd ->
                    nativeAd = preloadedAd
                    // Cleared so the same preloaded ad is taken over only once; the next caller
                    // falls through to its own nativeAd or a new request.
                    AppHelper.nativeAd = null
                    Log.d("AdsInformation", "admob native onAdLoaded")
                    // onAdLoaded is reported before the views are bound, so the callback runs
                    // while the placeholder is still empty.
                    callback.onAdLoaded()
                    displayNativeAd(hostActivity, adsPlaceHolder, nativeType)
                    return
                }
                if (nativeAd == null) {
                    // launch returns at once, so exceptions inside the block never reach the
                    // surrounding try/catch. The handler built from callback is attached to the
                    // scope to receive them instead.
                    CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
                        val builder = AdLoader.Builder(hostActivity, adUnitId)
                        builder.forNativeAd(DispatchingCallback(14, hostActivity, this@AdmobNativeAds))
                            .withAdListener(NativeAdListener(this@AdmobNativeAds, callback, adsPlaceHolder, hostActivity, nativeType))
                            .withNativeAdOptions(
                                NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                    .build()
                            )
                            .build().loadAd(AdRequest.Builder().build())
                    }
                } else {
                    // An ad held from an earlier load is reported as loaded and shown again
                    // without a new request.
                    Log.e("AdsInformation", "Native is already loaded")
                    callback.onAdLoaded(); displayNativeAd(hostActivity, adsPlaceHolder, nativeType)
                }
            } catch (e: Exception) {
                // Any failure during setup hides the placeholder and reports through onAdFailedToLoad,
                // so the caller is always told.
                adsPlaceHolder.visibility = View.GONE
                Log.e("AdsInformation", e.message.toString())
                callback.onAdFailedToLoad(e.message.toString())
            }
        }
    }

    fun displayNativeAd(activity: FragmentActivity?, activityNativeLayout: FrameLayout, nativeType: NativeType) {
        activity?.let { hostActivity ->
            try {
                // With no ad held, the method returns without touching the placeholder or
                // reporting anything.
                val unifiedNativeAd = nativeAd ?: return
                // LARGE_ADJUSTED picks the large layout only when isLargeDisplay is true,
                // otherwise the small one; the other types map to one fixed layout each.
                val adView = when (nativeType) {
                    NativeType.LARGE_ADJUSTED -> if (isLargeDisplay(hostActivity))
                        LayoutInflater.from(hostActivity).inflate(R.layout.container_native_ad, null) as NativeAdView
                    else
                        LayoutInflater.from(hostActivity).inflate(R.layout.container_small_native_ad, null) as NativeAdView

                    NativeType.SMALL -> LayoutInflater.from(hostActivity).inflate(R.layout.container_small_native_ad, null) as NativeAdView
                    NativeType.LARGE -> LayoutInflater.from(hostActivity).inflate(R.layout.container_new_native_ad, null) as NativeAdView
                    NativeType.BANNER -> LayoutInflater.from(hostActivity).inflate(R.layout.container_banner_native_ad, null) as NativeAdView
                    NativeType.FIX -> LayoutInflater.from(hostActivity).inflate(R.layout.container_fix_native_ad, null) as NativeAdView
                }
                val parent: ViewGroup? = adView.parent as ViewGroup?
                parent?.removeView(adView)
                // Existing children are cleared so repeated calls replace the ad view instead of
                // stacking copies.
                activityNativeLayout.removeAllViews()
                activityNativeLayout.addView(adView)

                // Only these layouts get a media view bound. LARGE_ADJUSTED gets one too on a
                // large display, because it then uses the same large layout.
                if (nativeType == NativeType.LARGE || nativeType == NativeType.FIX) {
                    adView.mediaView = adView.findViewById(R.id.primary_n_assets) as MediaView?
                }
                if (nativeType == NativeType.LARGE_ADJUSTED && isLargeDisplay(hostActivity)) {
                    adView.mediaView = adView.findViewById(R.id.primary_n_assets) as MediaView?
                }
                // Each asset view is looked up by id and may be null if the inflated layout lacks
                // it; the null checks below skip such views.
                adView.headlineView = adView.findViewById(R.id.primaryText_n_asset)
                adView.bodyView = adView.findViewById(R.id.secondaryText_n_asset)
                adView.callToActionView = adView.findViewById(R.id.clickButton)
                adView.iconView = adView.findViewById(R.id.image_n_asset)
                if (adView.headlineView != null) {
                    (adView.headlineView as TextView).text = unifiedNativeAd.headline
                    (adView.headlineView as TextView).isSelected = true
                }
                if (adView.bodyView != null) {
                    (adView.bodyView as TextView).text = unifiedNativeAd.body
                }
                if (adView.callToActionView != null) {
                    if (unifiedNativeAd.callToAction == null) {
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        adView.callToActionView!!.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView!!.visibility = View.VISIBLE
                        (adView.callToActionView as Button).text = unifiedNativeAd.callToAction
                    }
                }
                if (adView.iconView != null) {
                    // A missing icon uses GONE so the layout closes the gap.
                    if (unifiedNativeAd.icon == null) {
                        adView.iconView!!.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon?.drawable)
                        (adView.iconView as ImageView).visibility = View.VISIBLE
                    }
                }
                if (adView.advertiserView != null) {
                    if (unifiedNativeAd.advertiser == null) {
                        adView.advertiserView!!.visibility = View.GONE
                    } else {
                        (adView.advertiserView as TextView).text = unifiedNativeAd.advertiser
                        (adView.advertiserView as TextView).visibility = View.GONE
                    }
                }
                // Registers the ad with the populated view, which the SDK uses for impression and
                // click tracking.
                adView.setNativeAd(unifiedNativeAd)
            } catch (e: Exception) {
                Log.e("AdsInformation", "displayNativeAd: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * Treats heights above 1280 pixels as large: 1920 gives true, 1280 gives false. Any
         * exception while reading the metrics also yields false.
         */
        fun isLargeDisplay(activity: FragmentActivity): Boolean {
            try {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                if (metrics.heightPixels > 1280) return true
            } catch (ignore: Exception) {
            }
            return false
        }
    }
}
