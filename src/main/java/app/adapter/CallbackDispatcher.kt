package app.adapter

import A.j_2
import C.H_2
import C.J_2

import K5.l

import N.p_2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.u_2
import androidx.concurrent.futures.k_2
import androidx.core.view.A_2
import androidx.core.view.K0_2

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.activities.MainActivity
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.ExitApp
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor

import di.Dependencies
import gallery.GalleryDirections
import utils.Extensions

import java.util.Objects

/**
 * One shared implementation of many callback interfaces; [kind] selects which body runs
 * and [target] is the object that body works on.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : k_2<Any?>,
    t_2,
    A_2,
    s.a_2<androidx.camera.core.b_2?, M.e_2>,
    G.a_2<Void?, Void?>,
    h.a_2<Any?>,
    AcknowledgePurchaseResponseListener,
    SynchronizationGuard.CriticalSection<Any?>,
    n0.t_2,
    CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?> {

    override fun a(imageReader: u_2) {
        // A kind paired with a target of another type fails here with a ClassCastException, since
        // every branch casts target unchecked.
        when (kind) {
            1 -> {
                val completer = target as androidx.concurrent.futures.j_2<Any?>
                try {
                    val image = imageReader.a()
                    if (image != null) {
                        // When the completer does not take the image, it is closed here so the
                        // acquired image is not left open.
                        if (!completer.a(image)) {
                            image.close()
                        }
                    } else {
                        // A null image fails the completer instead of completing it with null.
                        completer.b(IllegalStateException("Unable to acquire image"))
                    }
                } catch (e: IllegalStateException) {
                    // An IllegalStateException from acquiring is handed to the completer rather
                    // than thrown to the reader's caller.
                    completer.b(e)
                }
            }

            3 -> {
                val reader = target as J_2
                // Only the counter update is guarded by reader.a; k runs after the lock is
                // released.
                synchronized(reader.a) {
                    reader.c++
                }
                reader.k(imageReader)
            }

            else -> {
                val node = target as D.h_2
                val imageProxy: H_2 = imageReader.g()
                // A null proxy throws here, before it can reach the pending set or node.e.
                Objects.requireNonNull(imageProxy)
                N4.g_2.d()
                // Images that arrive before a request is set are kept until one is.
                if (node.d == null) {
                    (node.c as HashSet<H_2>).add(imageProxy)
                } else {
                    node.e(imageProxy)
                }
            }
        }
    }

    /**
     * Each branch stores the completer on its target and returns a label for it; only the
     * DeferrableSurface branch stores it under a lock.
     */
    override fun d(completer: androidx.concurrent.futures.j_2<Any?>): Any? {
        when (kind) {
            0 -> {
                val waiter = target as j_2
                waiter.d = completer
                return "WaitForRepeatingRequestStart[$waiter]"
            }

            5 -> {
                val executor = l.j()
                val future = target as x2.c_2<Any?>
                // The completer is tied to future here, and the returned label names that future.
                G.f_2.e(
                    false,
                    future,
                    completer,
                    executor
                )
                return "nonCancellationPropagating[$future]"
            }

            9 -> {
                (target as p_2).k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }

            else -> {
                val surface = target as androidx.camera.core.impl.p_2
                synchronized(surface.a) { surface.d = completer }
                return "DeferrableSurface-termination($surface)"
            }
        }
    }

    /**
     * Used only as a SuccessContinuation, so kind is not consulted.
     */
    override fun then(result: Any?): Task<Any?> {
        return ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, result as ConfigContainer?)
    }

    /**
     * Kinds 26 and 27 have their own bodies; every other kind treats target as a Task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            26 -> {
                return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            }

            27 -> {
                return Utils.b(target as CountDownLatch, task)
            }

            else -> {
                return FirebaseRemoteConfig.d(target as Task<*>, task)
            }
        }
    }

    /**
     * Ignores both input and kind and returns the future held in target.j.
     */
    override fun apply(input: Void?): x2.c_2<Void?> {
        return (target as androidx.camera.core.b_2).j
    }

    override fun apply(input: androidx.camera.core.b_2?): M.e_2 {
        // The object read from M.e_2.f is updated and returned rather than a new one built, so
        // each call overwrites d and e.
        val provider = M.e_2.f
        provider.d = input
        provider.e = com.bumptech.glide.d_2.k(target as Context)
        return provider
    }

    /**
     * Kinds 17 to 19 have their own bodies; any other kind treats target as a WorkInitializer.
     */
    override fun execute(): Any? {
        when (kind) {
            17 -> return ((target as EventStore).cleanUp())
            18 -> return ((target as ClientHealthMetricsStore).loadClientMetrics())
            19 -> return (Uploader.c(target as Uploader))
            else -> return (WorkInitializer.a(target as WorkInitializer))
        }
    }

    /**
     * Kind 24 goes to the native component proxy; every other kind to the remote config proxy.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            24 -> {
                CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            }

            else -> {
                RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
            }
        }
    }

    override fun perform(view: View, arguments: n0.l?): Boolean {
        // The accessibility arguments are not used.
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view)
    }

    /**
     * The outcome is only logged; a failed acknowledgement is not retried here.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val purchase = target as Purchase
        val isSuccess =
            Extensions.isResponseOk(billingResult.responseCode)
        if (isSuccess) {
            Log.d(
                "BillingManager",
                "checkForAcknowledgements: Payment has been successfully acknowledged for these products: " + purchase.products
            )
        } else {
            Log.e(
                "BillingManager",
                "checkForAcknowledgements: Payment has been failed to acknowledge for these products: ${purchase.products}"
            )
        }
    }

    /**
     * Kinds 10 to 13 have their own bodies; any other kind treats target as a ManualEditor.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            10 -> {
                val permission = result as Map<String, Boolean>
                val gallery = target as Gallery
                // Only an explicit true grant navigates; a missing key counts as a denial.
                if (permission["android.permission.CAMERA"] == true) {
                    val feature = gallery.args.value.feature
                    val action = GalleryDirections(
                        feature
                    )
                    gallery.navigateToDirections(
                        R.id.action_fragment_gallery_to_fragment_download,
                        action
                    )
                } else if (!a0.e_2.a(
                        gallery.hostActivity(),
                        "android.permission.CAMERA"
                    )
                ) {
                    // The cameraPermission flag is set on the first such denial below, so a later
                    // one shows the settings dialog instead of the toast.
                    val exe = Dependencies.billing
                    // Once the request was declined before, only the app settings can grant it.
                    if (exe.preferences().prefs.getBoolean("cameraPermission", false)) {
                        val context = gallery.requireContext()
                        MaterialAlertDialogBuilder(
                            context
                        )
                            .setTitle(gallery.resources.getString(R.string.permission_declined))
                            .setMessage("Allow permission from 'Settings' to proceed.")
                            .setIcon(R.drawable.ic_warning)
                            .setPositiveButton(
                                "Allow"
                            ) { _, _ ->
                                val intent = Intent(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS"
                                )
                                // A package URI built from this app's package name makes the
                                // settings intent open this app's own details page.
                                val uri =
                                    Uri.fromParts(
                                        "package",
                                        gallery.requireContext().packageName,
                                        null
                                    )
                                intent.data = uri
                                gallery.startActivity(
                                    intent
                                )
                            }
                            .setNegativeButton(
                                "Deny"
                            ) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setBackground(
                                context.getDrawable(
                                    R.drawable.dialog_bg
                                )
                            )
                            .create().show()
                    } else {
                        Toast.makeText(
                            gallery.requireContext(),
                            R.string.permission_declined,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Records the first denial; from then on this path shows the settings
                        // dialog.
                        androidx.viewpager.widget.a_2.s(
                            exe.preferences().prefs,
                            "cameraPermission",
                            true
                        )
                    }
                } else {
                    gallery.showMessage(R.string.permission_declined)
                }
                return
            }

            11 -> {
                val isGrantedPermission = result as Boolean
                val exitApp = target as ExitApp
                val exe = Dependencies.billing

                // The result is stored before branching, so a denial is saved as false too.
                val editor: SharedPreferences.Editor = exe.preferences().prefs.edit()
                editor.putBoolean("isGrantedPermission", isGrantedPermission)
                editor.apply()
                if (isGrantedPermission) {
                    val feature = exitApp.feature
                    val n = Extensions.findNavController(exitApp)
                    val bundle = Bundle()
                    bundle.putString("feature", feature)
                    bundle.putBoolean("enterFromSecondMenu", false)
                    n.navigate(R.id.action_home_fragment_to_gallery_fragment, bundle)
                } else if (Build.VERSION.SDK_INT >= 33 && !a0.e_2.a(
                        exitApp.requireActivity(),
                        "android.permission.READ_MEDIA_IMAGES"
                    )
                ) {
                    // The first denial only shows a toast and marks storage as asked; later
                    // denials send the user to the settings dialog.
                    if (exe.preferences().isStoragePermissionAsked()) {
                        ExitApp.showPermissionSettingsDialog(
                            exitApp.requireContext(),
                            exitApp.resources.getString(R.string.permission_declined)
                        )
                    } else {
                        Toast.makeText(
                            exitApp.requireContext(),
                            R.string.permission_declined,
                            Toast.LENGTH_SHORT
                        ).show()
                        exe.preferences().setStoragePermissionAsked()
                    }
                } else if (!a0.e_2.a(
                        exitApp.requireActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    // Same first-toast-then-settings order as the media images branch, for the
                    // external storage permission.
                    if (exe.preferences().isStoragePermissionAsked()) {
                        ExitApp.showPermissionSettingsDialog(
                            exitApp.requireContext(),
                            exitApp.resources.getString(R.string.permission_declined)
                        )
                    } else {
                        Toast.makeText(
                            exitApp.requireContext(),
                            R.string.permission_declined,
                            Toast.LENGTH_SHORT
                        ).show()
                        exe.preferences().setStoragePermissionAsked()
                    }
                } else {
                    // Reached when neither check above leads to a dialog or toast-and-mark; only a
                    // toast is shown and nothing is recorded.
                    Toast.makeText(
                        exitApp.requireContext(),
                        R.string.permission_declined,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            12 -> {
                val permissionsMap1 = result as Map<String, Boolean>
                val autoEditor = target as AutoEditor
                // The permission that must be granted depends on the platform level: media images
                // on API 33 and up, external storage below.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (permissionsMap1["android.permission.READ_MEDIA_IMAGES"] == true) {
                        autoEditor.saveImage()
                    } else {
                        autoEditor.showMessage(R.string.permission_declined)
                    }
                } else if (permissionsMap1["android.permission.WRITE_EXTERNAL_STORAGE"] == true) autoEditor.saveImage() else autoEditor.showMessage(
                    R.string.permission_declined
                )
                return
            }

            13 -> {
                val permissionsMap2 = result as Map<String, Boolean>
                val editor = target as Editor
                // Same rule as the AutoEditor branch: media images on API 33 and up, external
                // storage below.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (permissionsMap2["android.permission.READ_MEDIA_IMAGES"] == true) {
                        editor.saveImage()
                    } else {
                        editor.showMessage(R.string.permission_declined)
                    }
                } else if (permissionsMap2["android.permission.WRITE_EXTERNAL_STORAGE"] == true) editor.saveImage() else editor.showMessage(
                    R.string.permission_declined
                )
                return
            }

            else -> {
                val permissionsMap3 = result as Map<String, Boolean>
                val manualEditor = target as ManualEditor
                // Same rule as the AutoEditor branch, with any kind not listed above ending here.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (permissionsMap3["android.permission.READ_MEDIA_IMAGES"] == true) {
                        manualEditor.saveImage()
                    } else {
                        manualEditor.showMessage(R.string.permission_declined)
                    }
                } else if (permissionsMap3["android.permission.WRITE_EXTERNAL_STORAGE"] == true) manualEditor.saveImage() else manualEditor.showMessage(
                    R.string.permission_declined
                )
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: K0_2): K0_2 {
        val activity = target as MainActivity
        // Top padding is applied only when activity.applyTopInset is set; left, right and bottom
        // always come from these insets.
        val f = insets.a.f(7)
        view.setPadding(
            f.a,
            if (activity.applyTopInset) f.b else 0,
            f.c,
            f.d
        )
        // Returns K0_2.b rather than the incoming insets.
        return K0_2.b
    }

    override fun run(canvas: Canvas) {
        // Kind 22 draws the MaskableFrameLayout; every other kind treats target as a
        // NavigationView.
        when (kind) {
            22 -> {
                MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            }

            else -> {
                NavigationView.a(target as NavigationView, canvas)
            }
        }
    }
}
