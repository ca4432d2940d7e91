/*
 * A single class stands in for many one-method callback interfaces: `kind` picks the branch for
 * interfaces that have several, and `target` holds the object that branch casts and acts on. Each
 * override casts `target` with no check, so a `kind` and `target` that do not match fail with
 * ClassCastException. Methods with no `kind` switch (`then(result)`, both `apply`, `perform`)
 * serve one use each.
 */
package app.adapter

// Library-only branches moved out of CallbackDispatcher, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import A.j_2
import C.H_2
import C.J_2

import K5.l

import N.p_2
import android.content.Context
import android.graphics.Canvas
import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.u_2
import androidx.concurrent.futures.k_2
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
import java.util.Objects

class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : k_2<Any?>,
    t_2,
    s.a_2<androidx.camera.core.b_2?, M.e_2>,
    G.a_2<Void?, Void?>,
    AcknowledgePurchaseResponseListener,
    SynchronizationGuard.CriticalSection<Any?>,
    n0.t_2,
    CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?> {
    /**
     * Kind 1 fulfils a completer with the next image, kind 3 counts and forwards to the reader,
     * and any other kind hands the image to `node`.
     */
    override fun a(imageReader: u_2) {
        when (kind) {
            1 -> {
                val completer = target as androidx.concurrent.futures.j_2<Any?>
                try {
                    val image = imageReader.a()
                    if (image != null) {
                        // When `completer.a` returns false the image is closed here, since nothing
                        // took it.
                        if (!completer.a(image)) {
                            image.close()
                        }
                    } else {
                        // A null image fails the completer instead of leaving it pending.
                        completer.b(IllegalStateException("Unable to acquire image"))
                    }
                } catch (e: IllegalStateException) {
                    // Only IllegalStateException goes to the completer; other exceptions propagate
                    // to the caller.
                    completer.b(e)
                }
            }

            3 -> {
                val reader = target as J_2
                // The count changes under `reader.a`'s lock, but `reader.k` runs after the lock is
                // released.
                synchronized(reader.a) {
                    reader.c++
                }
                reader.k(imageReader)
            }

            else -> {
                val node = target as D.h_2
                val imageProxy: H_2 = imageReader.g()
                // A null from `imageReader.g()` throws NullPointerException here, before anything
                // is stored.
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
     * Each branch stores or links the completer into `target` and returns a label string. For
     * example, kind 9 puts it into `k` of the `p_2` and returns
     * "textureViewImpl_waitForNextFrame".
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
                // Links `future` to `completer` on the executor from `l.j()`; the labels of kinds
                // 0, 5 and the last branch include the target's string form.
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
                // Written under `surface.a`'s lock, so code that locks the same object sees the
                // completer.
                synchronized(surface.a) { surface.d = completer }
                return "DeferrableSurface-termination($surface)"
            }
        }
    }

    override fun then(result: Any?): Task<Any?> {
        return ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, result as ConfigContainer?)
    }

    /**
     * Kind 26 and kind 27 pass `task` to their static helpers; any other kind treats `target` as a
     * Task.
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
     * The input is ignored; the result is the future held in `target`'s `j` field.
     */
    override fun apply(input: Void?): x2.c_2<Void?> {
        return (target as androidx.camera.core.b_2).j
    }

    /**
     * Fills the `d` and `e` fields of the shared `M.e_2.f` object and returns it, so each call
     * overwrites what the previous call set.
     */
    override fun apply(input: androidx.camera.core.b_2?): M.e_2 {
        val provider = M.e_2.f
        provider.d = input
        provider.e = com.bumptech.glide.d_2.k(target as Context)
        return provider
    }

    /**
     * Kinds 17 to 19 pick the store or uploader step; any other kind runs the WorkInitializer
     * step.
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
     * Kind 24 passes the provider to the native-component proxy; any other kind passes it to the
     * remote-config proxy.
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

    /**
     * `arguments` is not used; only the view reaches the drag handle.
     */
    override fun perform(view: View, arguments: n0.l?): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view)
    }
    /**
     * Kind 22 draws through the MaskableFrameLayout helper and any other kind through the
     * NavigationView helper.
     */
    override fun run(canvas: Canvas) {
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
