package com.google.firebase.sessions

// Library-only branches moved out of NativeAdKeeper, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import android.hardware.camera2.CaptureRequest
import android.view.View
import androidx.camera.core.CameraControl
import androidx.camera.core.impl.C_2
import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.u_2
import androidx.camera.core.impl.z_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import buffers.ImageRingBuffer
import app.tasks.CaptureConfigBuilder
import camera.ResultCondition
import camera2.RequestOptions
import capture.AePrecaptureTask
import capture.CompleterCallback
import capture.ResultWaiter
import capture.SessionConfigUpdater
import capture.StillCaptureFlow
import com.google.android.datatransport.Transformer
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.vungle.ads.BannerView
import com.vungle.ads.internal.e_2
import concurrent.PendingResult
import core.ZeroShutterLagControl
import futures.AsyncTransform
import futures.ImmediateResult
import java.util.Collections
class NativeAdKeeper : Transformer<Any?, Any?>, e_2, OnSuccessListener<Any?>, ResultCallback<Any?>, CallbackToFutureAdapter.Resolver<Any?>,
    AsyncTransform<Any?, Any?>, t_2, NativeAd.OnNativeAdLoadedListener {
    override fun apply(input: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, input as SessionEvent)
    }

    /**
     * Kind 11 keeps only builder; attachCompleter kind 11 adds the completer callback to it.
     */
    constructor(flow: StillCaptureFlow, builder: CaptureConfigBuilder) {
        kind = 11
        target = builder
    }

    /**
     * A null or false input gives an immediate null result and registers no listener. True
     * registers a waiter using the flow's timeout, and its future becomes the result.
     */
    override fun applyAsync(input: Any?): PendingResult<Any?> {
        val enabled = input as Boolean?
        val flow = target as StillCaptureFlow
        val result: PendingResult<Any?>
        if (enabled == true) {
            val timeout = flow.timeout
            val condition = ResultCondition(20)
            val waiter = ResultWaiter(timeout, condition)
            flow.cameraControl.addResultListener(waiter)
            result = waiter.future
        } else {
            result = ImmediateResult.nullResult
        }
        return result
    }

    /**
     * A null image means none was available and nothing is queued.
     */
    override fun a(reader: u_2) {
        val control = target as ZeroShutterLagControl
        try {
            val image = reader.a()
            if (image != null) {
                (control.imageBuffer as ImageRingBuffer).enqueue(image)
            }
        } catch (illegalStateException: IllegalStateException) {
            // IllegalStateException is logged and swallowed, so a failed acquire never reaches the
            // reader's caller.
            com.bumptech.glide.e_2.e(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = " + illegalStateException.message
            )
        }
    }

    /**
     * The returned string serves only as the future's debug tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            8 -> {
                val updater = target as SessionConfigUpdater
                // The completer goes to a task run on the updater's executor, so it is completed
                // later on that executor.
                val task = com.vungle.ads.internal.util.a_2(6, updater, completer)
                updater.executor.execute(task)
                return "updateSessionConfigAsync"
            }
            9 -> {
                val task = target as AePrecaptureTask
                val session = task.camera.session
                if (!session.isActive) {
                    // An inactive session fails the future at once and submits nothing.
                    completer.setException(CameraControl.OperationCanceledException("Camera is not active."))
                } else {
                    val builder = CaptureConfigBuilder()
                    builder.templateType = session.template
                    builder.useRepeatingSurface = true
                    val options = z_2.h()
                    val key: CaptureRequest.Key<Int> = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER
                    // 1 is CONTROL_AE_PRECAPTURE_TRIGGER_START.
                    val trigger: Int = 1
                    options.o(RequestOptions.optionFor(key), trigger)
                    builder.addOptions(RequestOptions(C_2.c(options), 2))
                    builder.addCallback(CompleterCallback(completer, 1))
                    session.requestSubmitter.submit(Collections.singletonList(builder.build()))
                }
                // Set even when the session was inactive and nothing was submitted.
                task.precaptureState.triggered = true
                return "AePreCapture"
            }
            11 -> {
                val callback = CompleterCallback(completer, 0)
                (target as CaptureConfigBuilder).addCallback(callback)
                return "submitStillCapture"
            }
            12 -> {
                (target as ResultWaiter).completer = completer
                return "waitFor3AResult"
            }
            else -> {
                val session = target as androidx.camera.camera2.internal.n_2
                // Under session.a. The check fails if a release completer is already set, so a
                // second attach is rejected.
                synchronized(session.a) {
                    com.bumptech.glide.c_2.S(session.n == null, "Release completer expected to be null")
                    session.n = completer
                    return "Release[session=$session]"
                }
            }
        }
    }
    override fun onImpression(view: View?) {
        // Kind 1 forwards to BannerView; every other kind forwards to the Vungle NativeAd.
        when (kind) {
            1 -> {
                BannerView.a(target as BannerView, view)
            }
            else -> {
                com.vungle.ads.NativeAd.d(target as com.vungle.ads.NativeAd, view)
            }
        }
    }
    override fun onSuccess(result: Any?) {
        com.vungle.ads.internal.platform.a_2.b(target as com.vungle.ads.internal.platform.a_2, result as AppSetIdInfo)
    }
}

// Older-version app branches moved out of NativeAdKeeper, also kept out of the build: kinds 4 (Home) and else
// (SecondHome) were the permission results of the older Home/SecondHome; the current screens handle
// them in their own permission launchers, and nothing constructs NativeAdKeeper with these kinds. Moved verbatim.
// Imports they used: android.os.Build, com.jalbenex.objectremover.app.ui.fragments.app.home.Home,
// com.jalbenex.objectremover.app.ui.fragments.app.home.SecondHome, app.home.ActionHomeToGallery,
// directions.SecondHomeAction, permissions.PermissionUtils, result.ResultCallback
class NativeAdKeeperOlderAppBranches {
    override fun onActivityResult(result: Any?) {
        // The grant result is saved before branching, so a denial is stored too.
        val granted = result as Boolean
        when (kind) {
            4 -> {
                val home = target as Home
                val repository = home.diComponent.preferences
                val editor = repository.sharedPreferences.edit()
                editor.putBoolean("isGrantedPermission", granted)
                editor.apply()
                if (granted) {
                    home.onPermissionGranted()
                    val feature = home.feature
                    home.navigateTo(2131362202, ActionHomeToGallery(feature, false))
                } else if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.isGranted(home.globalActivity, "android.permission.READ_MEDIA_IMAGES")) {
                    if (home.diComponent.preferences.isPermissionRequested()) {
                        val context = home.requireContext()
                        val message = home.resources.getString(2131952079)
                        Home.showSettingsDialog(context, message)
                    } else {
                        home.showMessage(2131952079)
                        home.diComponent.preferences.markPermissionRequested()
                    }
                } else if (!PermissionUtils.isGranted(home.globalActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (home.diComponent.preferences.isPermissionRequested()) {
                        val context = home.requireContext()
                        val message = home.resources.getString(2131952079)
                        Home.showSettingsDialog(context, message)
                    } else {
                        home.showMessage(2131952079)
                        home.diComponent.preferences.markPermissionRequested()
                    }
                } else {
                    home.showMessage(2131952079)
                }
            }
            else -> {
                // Mirrors Home but navigates without a feature argument.
                val secondHome = target as SecondHome
                val repository = secondHome.diComponent.preferences
                val editor = repository.sharedPreferences.edit()
                editor.putBoolean("isGrantedPermission", granted)
                editor.apply()
                if (granted) {
                    secondHome.onPermissionGranted()
                    secondHome.navigateTo(2131362680, SecondHomeAction())
                } else if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.isGranted(secondHome.globalActivity, "android.permission.READ_MEDIA_IMAGES")) {
                    if (secondHome.diComponent.preferences.isPermissionRequested()) {
                        val context = secondHome.requireContext()
                        val message = secondHome.resources.getString(2131952079)
                        SecondHome.showSettingsDialog(context, message)
                    } else {
                        secondHome.showMessage(2131952079)
                        secondHome.diComponent.preferences.markPermissionRequested()
                    }
                } else if (!PermissionUtils.isGranted(secondHome.globalActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (secondHome.diComponent.preferences.isPermissionRequested()) {
                        val context = secondHome.requireContext()
                        val message = secondHome.resources.getString(2131952079)
                        SecondHome.showSettingsDialog(context, message)
                    } else {
                        secondHome.showMessage(2131952079)
                        secondHome.diComponent.preferences.markPermissionRequested()
                    }
                } else {
                    secondHome.showMessage(2131952079)
                }
            }
        }
    }

}
