/*
 * Routes callbacks from ad SDKs, camera, WebView providers, data-store corruption handling, menus
 * and a pager through one class whose behaviour is set by the kind and target fields. Each
 * constructor sets kind and, where needed, target. Each override casts target to the one type its
 * callback needs, so an instance only works for callbacks matching how it was built. The Pangle
 * click, dismiss and show callbacks branch on kind: 12 picks the interstitial holder and any other
 * value the rewarded holder.
 */
package com.facebook.ads

// Library-only branches moved out of AdCallbackDispatcher, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import accessibility.CommandArgs
import accessibility.ViewCommand
import android.app.UiModeManager
import android.content.res.Configuration
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.view.View
import android.webkit.WebView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.datastore.core.CorruptionException
import androidx.viewpager2.widget.ViewPager2
import camera.SessionState
import cameracompat.CharacteristicsWrapper
import com.bumptech.glide.d_2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.iab.omid.library.vungle.adsession.DeviceCategory
import com.iab.omid.library.vungle.adsession.OutputDeviceStatus
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.j_2
import com.vungle.mediation.VungleInterstitialAdapter
import core.ApiCall
import core.ApiCallback
import core.ApiResponse
import core.ResponseFuture
import app.home.MultiTypeCallback
import logging.ErrorLog
import mediation.AdErrors
import omid.JsonUtils
import omid.OutputStatus
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import pager.PagerAccessibility
import pangle.PangleInterstitialHolder
import pangle.PangleRewardedHolder
import reflection.ProxyUtils
import storage.CorruptionCallback
import webview.ProviderFactory
import windowing.WindowDelegate
open class AdCallbackDispatcher : AdViewParentApi, BillingListener, InterstitialCallback, ViewCommand, AdCallback, ProviderFactory, ApiCallback,
    MenuPresenter.Callback, PAGInterstitialAdInteractionListener, PAGRewardedAdInteractionListener, j_2, CorruptionCallback {
    /**
     * Sets kind 5 without a target; the kind-switched callbacks then take their else branch.
     */
    constructor() {
        kind = 5
    }
    /**
     * Kind 12 reports the click to the interstitial holder's callback; every other kind, including
     * 5, 17 and 21, goes to the rewarded holder.
     */
    override fun onAdClicked() {
        when (kind) {
            12 -> {
                val callback = (target as PangleInterstitialHolder).callback
                if (callback != null) {
                    callback.reportAdClicked()
                }
            }
            else -> {
                val callback = (target as PangleRewardedHolder).callback
                if (callback != null) {
                    callback.reportAdClicked()
                }
            }
        }
    }
    /**
     * Hands the loaded event to the adapter's static o without checking for a listener.
     */
    override fun onAdLoaded(baseAd: BaseAd) {
        VungleInterstitialAdapter.o(target as VungleInterstitialAdapter)
    }
    /**
     * Kind 21: handleCorruption later calls this function with the exception and returns its
     * value.
     */
    constructor(produceNewData: (CorruptionException) -> Any?) {
        kind = 21
        target = produceNewData
    }
    /**
     * Kind 17: the zoom ratio range is read once here, so later changes behind the wrapper are not
     * seen.
     */
    constructor(characteristics: CharacteristicsWrapper) {
        kind = 17
        target = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
    }
    /**
     * The adapter's listener gets a click followed by an opened event, in that order, and neither
     * when it is null.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        val vungleInterstitialAdapter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdClicked(vungleInterstitialAdapter)
            VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdOpened(vungleInterstitialAdapter)
        }
    }
    private fun onCaptureSession(state: SessionState) {
    }
    private fun onCaptureResult(totalCaptureResult: TotalCaptureResult) {
    }

    private fun onCaptureResultUpdate(totalCaptureResult: TotalCaptureResult) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleCorruption(e: CorruptionException): Any? {
        // The cast is unchecked, so a target that is not a one-argument function fails here rather
        // than at construction.
        return (target as (CorruptionException) -> Any?).invoke(e)
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        // The provider factory's WebView object is wrapped as WebViewProviderBoundaryInterface
        // through ProxyUtils.
        return ProxyUtils.castTo(WebViewProviderBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView))
    }
    /**
     * onFailure and onResponse complete the same ResponseFuture, exceptionally or with the
     * response.
     */
    override fun onFailure(call: ApiCall, throwable: Throwable) {
        (target as ResponseFuture).completeExceptionally(throwable)
    }
    /**
     * Builds a JSON object with zero bounds and a noOutputDevice flag that is true only for a
     * television-mode device whose current output status is NOT_DETECTED.
     */
    fun buildDeviceState(view: View): JSONObject {
        var noOutputDevice = false
        val jSONObject = JsonUtils.createBounds(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = d_2.a
        val deviceCategory: DeviceCategory
        // A null UiModeManager is treated as OTHER, the same as an unrecognised mode type.
        if (uiModeManager != null) {
            val currentModeType = uiModeManager.currentModeType
            // 1: normal mode type, 4: television mode type
            deviceCategory = if (currentModeType == 1) {
                DeviceCategory.MOBILE
            } else if (currentModeType == 4) {
                DeviceCategory.CTV
            } else {
                DeviceCategory.OTHER
            }
        } else {
            deviceCategory = DeviceCategory.OTHER
        }
        // Only CTV reads the live output status; MOBILE and OTHER always get UNKNOWN, so their
        // flag stays false. Example: mode type 4 with status NOT_DETECTED gives true, while mode
        // type 1 gives false whatever the status.
        val outputDeviceStatus = if (deviceCategory != DeviceCategory.CTV) OutputDeviceStatus.UNKNOWN else OutputStatus.current
        if (outputDeviceStatus == OutputDeviceStatus.NOT_DETECTED) {
            noOutputDevice = true
        }
        // A JSONException from put is logged and the object is returned without the flag.
        try {
            jSONObject.put("noOutputDevice", noOutputDevice)
        } catch (jSONException: JSONException) {
            ErrorLog.log("Error with setting output device status", jSONException)
        }
        return jSONObject
    }
    /**
     * The statics object is wrapped through ProxyUtils the same way as createWebView's result.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return ProxyUtils.castTo(StaticsBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).statics)
    }
    override fun onResponse(call: ApiCall, apiResponse: ApiResponse) {
        (target as ResponseFuture).complete(apiResponse)
    }

    /**
     * Closing follows the same kind split as onAdClicked and is skipped when the holder's callback
     * is null.
     */
    override fun onAdDismissed() {
        when (kind) {
            12 -> {
                val callback = (target as PangleInterstitialHolder).callback
                if (callback != null) {
                    callback.onAdClosed()
                }
            }
            else -> {
                val callback = (target as PangleRewardedHolder).callback
                if (callback != null) {
                    callback.onAdClosed()
                }
            }
        }
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    /**
     * The Vungle error is converted and logged before the adapter's listener, if present, is told
     * of the failure.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError) {
        val adError = VungleMediationAdapter.getAdError(vungleError)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val vungleInterstitialAdapter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdFailedToLoad(vungleInterstitialAdapter, adError)
        }
    }

    /**
     * A failure to play is only logged; no listener is called.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError) {
        val adError = VungleMediationAdapter.getAdError(vungleError)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    /**
     * The leave-application event reaches the adapter's listener only when one is set.
     */
    override fun onAdLeftApplication(baseAd: BaseAd) {
        val vungleInterstitialAdapter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.j(vungleInterstitialAdapter).onAdLeftApplication(vungleInterstitialAdapter)
        }
    }

    /**
     * The holder's callback is told the ad opened and then records an impression; both are skipped
     * when it is null.
     */
    override fun onAdShowed() {
        when (kind) {
            12 -> {
                val holder = target as PangleInterstitialHolder
                val callback = holder.callback
                if (callback != null) {
                    callback.onAdOpened()
                    holder.callback.reportAdImpression()
                }
            }
            else -> {
                val holder = target as PangleRewardedHolder
                val callback = holder.callback
                if (callback != null) {
                    callback.onAdOpened()
                    holder.callback.reportAdImpression()
                }
            }
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    /**
     * Unlike the other forwarders, this casts and calls the target's WindowDelegate without any
     * null check.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as WindowDelegate).closeActionMenu(menu)
    }

    /**
     * Forwards the new configuration to the target AdView through its static accessor.
     */
    override fun onConfigurationChanged(config: Configuration) {
        AdView.`access$001`(target as AdView, config)
    }

    /**
     * Passes the submenu to the window callback's onMenuOpened and returns true whether or not a
     * callback exists.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val callback = (target as WindowDelegate).window.callback
        if (callback != null) {
            callback.onMenuOpened(108, subMenu)
        }
        return true
    }

    /**
     * The PAG reward item is wrapped in a MultiTypeCallback before reaching the rewarded holder's
     * callback.
     */
    override fun onUserEarnedReward(item: PAGRewardItem) {
        val rewardItem = MultiTypeCallback(item, 6)
        val callback = (target as PangleRewardedHolder).callback
        if (callback != null) {
            callback.onUserEarnedReward(rewardItem)
        }
    }

    /**
     * A failed reward is only logged as an AdErrors value built from the code and message; no
     * callback is called.
     */
    override fun onUserEarnedRewardFail(code: Int, message: String) {
        val adError = AdErrors.create(code, "Failed to reward user: $message")
        Log.d(PangleMediationAdapter.TAG, adError.toString())
    }
    /**
     * nextItem comes from the pager passed in as view, but it is handed to the target's pager
     * through b, and only while that pager's r flag is set. The method returns true either way.
     */
    override fun perform(view: View, arguments: CommandArgs?): Boolean {
        val nextItem = (view as ViewPager2).currentItem + 1
        val viewPager = (target as PagerAccessibility).viewPager as ViewPager2
        if (viewPager.r) {
            viewPager.b(nextItem, true)
        }
        return true
    }
}
