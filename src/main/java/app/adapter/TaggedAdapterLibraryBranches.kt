package app.adapter

// Library-only branches moved out of TaggedAdapter, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import accessibility.TouchEvent
import accessibility.ViewCommand
import billing.state.BillingState
import billingutils.isOk

import callbacks.Operation

import compat.CompatImpl

import contentinfo.ContentInfoWrapper

import decode.CacheProvider
import decode.JobFactory

import device.ComponentQuirk
import device.DeviceQuirk
import device.DeviceRegistry
import functions.Transform

import futures.ContinuationHelper
import futures.ResultTransform
import http.ApiCall
import http.ApiCallback
import http.ApiResponse
import http.CallFuture

import loader.ImageBlockingQueue

import logging.SdkLog

import modelloader.ConfiguredLoader
import modelloader.LoaderConfig
import modelloader.ModelLoader
import modelloader.MultiLoaderFactory
import modelloader.ResourceLoader
import modelloader.TaskContext
import modelloader.UriLoader
import modelloader.WorkTimerTask

import pager.PagerAccessibilityProvider

import pipeline.ComponentRegistry

import pool.PoolFactory

import results.ImageResult

import streamloader.StreamModelLoader

import threads.NamedThreadFactory

import viewstate.OutputState
import viewstate.StateJson

import android.content.ClipData
import android.content.ContentResolver
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController

import androidx.annotation.RequiresApi
import androidx.core.view.H_2
import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.internal.ObjectConstructor
import com.belberen.billing.enums.ResultState
import com.iab.omid.library.mmadbridge.adsession.DeviceCategory
import com.iab.omid.library.mmadbridge.adsession.OutputDeviceStatus
import com.mbridge.msdk.out.RewardInfo
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayDeque
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class TaggedAdapter private constructor(
    val type: Int,
    var value: Any?
) : PoolFactory, RewardItem, ResultTransform, androidx.core.view.g_2,
    InterstitialCallback, TaskContext, EventHandler, Tracker, BillingClientStateListener,
    ObjectConstructor<Any?>, WorkTimerTask, ApiCallback, ViewCommand
    companion object {
        const val INTERSTITIAL_SAFE: Int = 0
        const val EXECUTOR_MARK_WORK: Int = 3
        const val INTERSTITIAL_COUNTER: Int = 5
        const val GLIDE_ASSET: Int = 7
        const val GLIDE_URI: Int = 8
        const val RESOURCE_URI_ID: Int = 9
        const val STATE_TOKEN: Int = 10
        const val INTERSTITIAL_BILLING: Int = 14
        const val BYTE_ORDER: Int = 18
        const val AD_SERVICES_ACCOUNT: Int = 19
    }
    // Value is null when the registry has no ComponentQuirk entry.
    constructor(registry: ComponentRegistry) : this(
        type = INTERSTITIAL_SAFE, value = registry.getComponent(ComponentQuirk::class.java)?.data
    )

    // Shaped like a cached pool: the SynchronousQueue holds no tasks, so each submit goes straight
    // to an idle thread or starts a new one, with no upper bound, and threads idle for 60 seconds
    // are reclaimed.
    constructor(threadFactory: NamedThreadFactory) : this(
        type = EXECUTOR_MARK_WORK,
        value = ThreadPoolExecutor(
            0, Int.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            SynchronousQueue(), threadFactory
        )
    )

    // Only INTERSTITIAL_COUNTER, GLIDE_ASSET and STATE_TOKEN get their own value; every other type
    // falls through to the DeviceQuirk component lookup.
    constructor(type: Int) : this(
        type = type, value = when (type) {
            INTERSTITIAL_COUNTER -> ArrayDeque<Any?>()
            GLIDE_ASSET -> LoaderConfig(7)
            STATE_TOKEN -> CompatImpl(12)
            else -> DeviceRegistry.components.getComponent(DeviceQuirk::class.java)
        }
    )

    constructor(type: Int, flag: Boolean): this(
        type = type, value = null
    )

    @Suppress("DEPRECATION")
    constructor(view: View) : this(
        type = AD_SERVICES_ACCOUNT, value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            H_2(view, 27).also { it.c = view }
        } else {
            CompatImpl(view, 27)
        }
    )

    // Only callable on API R and above, where a WindowInsetsController exists.
    @RequiresApi(Build.VERSION_CODES.R)
    constructor(value: WindowInsetsController) : this(
        type = AD_SERVICES_ACCOUNT, value = H_2(null, 27).also { it.d = value }
    )

    constructor(controller: com.belberen.billing.controller.a_2, operation: Operation) : this(
        type = INTERSTITIAL_BILLING, value = operation
    )

    constructor(value: ClipData, source: Int) : this(
        type = BYTE_ORDER,
        value = androidx.core.view.f_2.n(value, source)
    )

    override fun onFailure(call: ApiCall, failure: Throwable) {
        (value as CallFuture<Any?>).completeExceptionally(failure)
    }

    // Only a successful HTTP status completes normally; any other status fails the future with an
    // HttpException built from the response.
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        (value as CallFuture<Any?>).apply {
            if (response.rawResponse.isSuccessful) complete(response.body)
            else completeExceptionally(HttpException(response))
        }
    }

    override fun perform(view: View, event: TouchEvent?): Boolean {
        // On the first page this is -1; it is read from the view passed in, not from the
        // provider's pager.
        val target = (view as ViewPager2).currentItem - 1
        val viewPager = (value as PagerAccessibilityProvider).viewPager as ViewPager2
        if (viewPager.r) {
            viewPager.b(target, true)
        }
        // Reports the action as handled even when no scroll was started.
        return true
    }
    // The shared billing state is set before the operation is notified, in both the success and
    // failure paths.
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val isOk = billingResult.responseCode.isOk()
        if (isOk) {
            BillingState.setResultState(ResultState.CONNECTION_ESTABLISHED)
        } else {
            BillingState.setResultState(ResultState.CONNECTION_FAILED)
        }
        val message = when (isOk) {
            true -> ResultState.CONNECTION_ESTABLISHED.message
            // A failed setup passes on the billing result's debug message rather than a fixed
            // state message.
            false -> billingResult.debugMessage
        }
        com.belberen.billing.repository.b_2.f(
            value as Operation, billingResult.responseCode.isOk(),
            message
        )
    }

    override fun onBillingServiceDisconnected() {
        val state = ResultState.CONNECTION_DISCONNECTED.apply { BillingState.setResultState(this) }
        // A disconnect always reports failure to the operation.
        com.belberen.billing.repository.b_2.f(value as Operation, false, state.message)
    }

    override fun apply(input: Any?): ImageResult {
        val result = (value as Transform).apply(input)
        // The transform runs synchronously on the caller's thread; its result is only wrapped as
        // already complete.
        return ContinuationHelper.immediate(result)
    }

    override val stringValue: String? get() = value as String?

    override fun getAmount(): Int {
        // A missing or non-numeric amount yields 0 with a warning instead of throwing; for example
        // "5" gives 5 and "five" gives 0.
        val amount = try {
            Integer.parseInt((value as RewardInfo).rewardAmount)
        } catch (e: Exception) {
            Log.w(MintegralMediationAdapter.TAG, "Failed to get reward amount.", e)
            0
        }
        return amount
    }

    override fun getType(): String {
        return (value as RewardInfo).rewardName
    }

    // Returns zeroed device state plus a noOutputDevice flag, which is true only on a TV whose
    // output status is NOT_DETECTED.
    fun buildDeviceStatus(view: View): JSONObject {
        var noOutputDevice = false
        val device = StateJson.create(0, 0, 0, 0)
        val uiModeManager = com.bumptech.glide.e_2.c
        // With no UI mode source, or any mode other than normal or television, the category is
        // OTHER.
        val category = if (uiModeManager != null) {
            when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_NORMAL -> DeviceCategory.MOBILE
                Configuration.UI_MODE_TYPE_TELEVISION -> DeviceCategory.CTV
                else -> DeviceCategory.OTHER
            }
        } else {
            DeviceCategory.OTHER
        }
        // Only a connected TV reports a real output device status
        val wantedStatus: OutputDeviceStatus =
            if (category != DeviceCategory.CTV) OutputDeviceStatus.UNKNOWN else OutputState.status
        when (wantedStatus) {
            OutputDeviceStatus.NOT_DETECTED -> noOutputDevice = true
            else -> {}
        }
        // A failed put is only logged; the object is still returned, without the noOutputDevice
        // key.
        try {
            device.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            SdkLog.error("Error with setting output device status", e)
        }
        return device
    }

    override fun b(extentUri: Uri?) {
        (value as ContentInfo.Builder).run {
            androidx.core.view.f_2.x(this, extentUri)
        }
    }

    override fun e(source: Int) {
        (value as ContentInfo.Builder).run {
            androidx.core.view.f_2.w(this, source)
        }
    }

    override fun setExtras(extras: Bundle?) {
        (value as ContentInfo.Builder).run {
            androidx.core.view.f_2.y(this, extras)
        }
    }

    override fun build(): androidx.core.view.j_2 {
        return androidx.core.view.j_2(ContentInfoWrapper((value as ContentInfo.Builder).build()))
    }

    override fun construct(): Any? {
        val constructor = (value as Constructor<*>)
        // Checked reflection errors become unchecked; an exception thrown inside the constructor
        // is rethrown with its own cause rather than the reflective wrapper.
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            // Thrown when the called constructor has thrown an exception.
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            // Thrown when the constructor is not accessible.
            throw AssertionError(e)
        }
    }

    override fun createFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        val resolver = value as ContentResolver
        return com.bumptech.glide.load.data.a_2(resolver, uri, 0)
    }

    // The value cast depends on type, so it must match what the constructor for that type stored.
    override fun buildLoader(factory: MultiLoaderFactory): ModelLoader {
        return when (type) {
            GLIDE_ASSET -> ConfiguredLoader((value as LoaderConfig), 1)
            GLIDE_URI -> {
                // The resource loader delegates to whatever loader the factory registers for Uri
                // to InputStream.
                val streamLoader = factory.build(Uri::class.java, InputStream::class.java)
                ResourceLoader(value as Resources, streamLoader)
            }
            // Passes this adapter itself, so its value must also be a ContentResolver for
            // createFetcher.
            RESOURCE_URI_ID -> UriLoader(this)
            else -> StreamModelLoader((value as CompatImpl))
        }
    }

    override fun createLoader(): com.bumptech.glide.load.engine.b_2 {
        return (value as JobFactory).run {
            com.bumptech.glide.load.engine.b_2(
                cacheProvider as CacheProvider,
                pool as ImageBlockingQueue
            )
        }
    }

}

// Moved from TaggedAdapter: the event-handler and tracker interfaces it also implemented (library only).
// import adcallbacks.Tracker
// import events.Event
// import handlers.EventHandler
// ) : InterstitialCallback, EventHandler, Tracker
//     override fun handleEvent(event: Event) {}
