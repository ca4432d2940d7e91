/*
 * Routes several unrelated callback interfaces through one class, where the integer kind picks the
 * branch and source and extra are cast to whatever that branch needs. The completer-taking method
 * d starts asynchronous work for kinds 1, 2, 4 and 6, and otherwise hands a surface to a preview
 * request. Each of its branches returns a string label for the operation. execute and then forward
 * to static helpers chosen by kind, and apply turns a list of resolved surfaces into a future. A
 * caller must pair the kind with source and extra of the matching types, because each branch casts
 * them without checking.
 */
package app.camera

// Library-only branches moved out of DispatchingCallback, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import adapters.DispatchedCallback
import adapters.ResultFunction
import android.os.SystemClock
import android.view.Surface
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.m_2
import androidx.camera.core.impl.p_2
import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.u_2
import androidx.camera.core.impl.z_2
import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2
import app.tasks.CaptureConfigBuilder
import capture.CaptureRequestData
import capture.CaptureResultHandler
import capture.PreviewSurfaceRequest
import app.tasks.TaskDispatcher
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import consumers.CompleterConsumer
import executors.ScopeProvider
import futurecallbacks.FutureCallbackDispatcher
import futures.ChainedFuture
import futures.ContinuationHelper
import futures.DelegatingRunnable
import futures.ResolvedFuture
import futures.ResultTransform
import listenable.ImageResult
import preview.FrameFutureHolder
import providers.GlideRequestCache
import quirks.DeviceQuirks
import quirks.RotationOptionQuirk
import session.SyncCaptureSessionImpl
import threads.ThreadChecks
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

/**
 * kind is read by every override that has more than one path. source and extra have no fixed type,
 * so a wrong pairing fails only when the branch that casts them runs.
 */
class DispatchingCallback(
    val kind: Int,
    val source: Any?,
    val extra: Any?,
) : k_2<Any?>, t_2, ConsentInfoUpdateListener,
    SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>,
    ResultTransform<Any?, ImageResult>,
    NativeAd.OnNativeAdLoadedListener {
    /**
     * Each matched branch wires the completer to later work and returns a label at once. Any kind
     * not listed in the when, including 3 and 5, falls through to the surface-providing code after
     * it.
     */
    override fun d(completer: j_2<Any?>): Any? {
        when (kind) {
            1 -> {
                val cameraX = source as androidx.camera.core.b_2
                val executor = cameraX.d
                // The time is read here, on the calling thread, and passed into the task queued on
                // cameraX.d, so the task sees when initialisation was requested rather than when
                // it started running.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val context = extra as Context
                executor.execute(androidx.camera.core.a_2(cameraX, context, executor, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            2 -> {
                val imageCapture = source as androidx.camera.core.c_2
                // The completer is registered with imageCapture.u on the main-thread executor
                // before the request is built.
                imageCapture.u.h(DispatchedCallback(completer, 1), ScopeProvider.mainThreadExecutor())
                imageCapture.C()
                com.bumptech.glide.e_2.d("ImageCapture", "issueTakePicture")
                // The builder copies the template type and implementation options from
                // imageCapture.s, then adds the callbacks from imageCapture.t and the single
                // surface w.
                val builder = CaptureConfigBuilder()
                val captureConfig = imageCapture.s
                builder.templateType = captureConfig.c
                builder.addImplementationOptions(captureConfig.b)
                builder.addAllCameraCaptureCallbacks(Collections.unmodifiableList(imageCapture.t.f))
                val surface = imageCapture.w
                (builder.surfaces as HashSet<Any?>).add(surface)
                // Rotation and quality are set only when this check matches 256. For any other
                // value, extra is never read as request data.
                if (imageCapture.e.m() == 256) {
                    /* thiết bị có quirk thì không đặt góc xoay */
                    val applyRotation = DeviceQuirks.quirks.get(RotationOptionQuirk::class.java) == null
                    val request = extra as CaptureRequestData
                    if (applyRotation) {
                        (builder.implementationOptions as z_2).o(m_2.h, request.rotationDegrees)
                    }
                    (builder.implementationOptions as z_2).o(m_2.i, request.jpegQuality)
                }
                // imageCapture.v is added after the copied callbacks, so it comes last among them.
                builder.addCameraCaptureCallback(imageCapture.v)
                val configs = Arrays.asList(builder.build())
                // The thread check sits directly before submitting the single config through
                // imageCapture.b().
                ThreadChecks.checkMainThread()
                val captureFuture = imageCapture.b().a(configs, imageCapture.n, imageCapture.p)
                val resultHandler = CaptureResultHandler(1)
                // The submit future is mapped through ResultFunction with CaptureResultHandler.
                // The mapped chain, not the raw future, is what the completer listens to.
                val chain = ContinuationHelper.transform(
                    captureFuture,
                    ResultFunction(resultHandler, 4),
                    ScopeProvider.directExecutor()
                )
                // The outcome of the mapped chain reaches the completer through
                // FutureCallbackDispatcher, run on the main-thread executor.
                val callback = FutureCallbackDispatcher(1, imageCapture, completer)
                chain.addListener(DelegatingRunnable(0, chain, callback), ScopeProvider.mainThreadExecutor())
                val cancelListener = TaskDispatcher(chain, 0)
                val directExecutor = ScopeProvider.directExecutor()
                // When the completer has a cancellation future, finishing it runs TaskDispatcher
                // built over chain. When completer.c is null, no such hook is added.
                val cancellationFuture = completer.c
                cancellationFuture?.addListener(cancelListener, directExecutor)
                return "takePictureInternal"
            }
            4 -> {
                val surfaceRequest = source as PreviewSurfaceRequest
                (extra as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")"
            }
            6 -> {
                val cache = source as GlideRequestCache
                val cameraX = extra as androidx.camera.core.b_2

                // The chain is built while holding cache.lock, so concurrent calls on the same
                // cache set up their chains one at a time. Returning inside the block releases the
                // lock.
                synchronized(cache.lock) {
                    // The chain starts from an already-resolved null future, so the
                    // DispatchedCallback step does not wait on any earlier work.
                    val chain = ChainedFuture.from(ResolvedFuture.NULL_FUTURE)
                    val function = DispatchedCallback(cameraX, 8)
                    val chained = ContinuationHelper.transform(chain, function, ScopeProvider.directExecutor())
                    val callback = FutureCallbackDispatcher(completer, cameraX, 14, false)
                    chained.addListener(DelegatingRunnable(0, chained, callback), ScopeProvider.directExecutor())
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
        }

        // Fallback for every other kind: source must be a FrameFutureHolder and extra a Surface.
        // The surface goes to the holder's request, with the completer wrapped in
        // CompleterConsumer as the callback.
        val holder = source as FrameFutureHolder
        com.bumptech.glide.e_2.d("TextureViewImpl", "Surface set on Preview.")
        val request = holder.surfaceRequest
        val executor = ScopeProvider.directExecutor()
        val consumer = CompleterConsumer(completer, 3)
        val surface = extra as Surface
        request.provideSurface(surface, executor, consumer)
        return "provideSurface[request=" + holder.surfaceRequest + " surface=" + surface + "]"
    }

    override fun execute(): Any? {
        // Kind 8 treats extra as the event iterable for Uploader.e. Every other kind treats extra
        // as a HashMap for Uploader.h.
        if (kind == 8) {
            val events = extra as Iterable<*>
            return Uploader.e(source as Uploader, events)
        }

        val hashMap = extra as HashMap<*, *>
        return Uploader.h(source as Uploader, hashMap)
    }
    /**
     * The incoming value is ignored: the builder in source is passed to a on the object held in
     * extra.
     */
    override fun a(value: u_2?) {
        val builder = source as CaptureConfigBuilder
        (extra as t_2).a(builder)
    }

    /**
     * 1: dừng xử lí nếu chưa có surface hoặc surface lỗi
     */
    override fun apply(result: Any?): ImageResult {
        // A null entry marks a surface that did not resolve. The index of the first null picks the
        // parallel entry in extra for the exception. Example: [s0, null, s2] gives index 1, so
        // extra[1] is reported. extra must therefore be at least as long as surfaces.
        val surfaces = result as List<Surface?>
        val session = source as SyncCaptureSessionImpl
        com.bumptech.glide.e_2.d("SyncCaptureSessionBase", "[$session] getSurface...done")

        return when (surfaces.contains(null)) {
            true -> {
                val indexOf = surfaces.indexOf(null)
                val nullType = DeferrableSurface.SurfaceClosedException(
                    "Surface closed",
                    (extra as ArrayList<*>)[indexOf] as p_2
                )
                ResolvedFuture(nullType, 1)
            }
            else -> {
                // Emptiness is checked only after the null check. So [] fails with
                // IllegalArgumentException, while any list containing null reports the closed
                // surface instead.
                if (surfaces.isEmpty()) {
                    return ResolvedFuture(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                }

                // A non-empty list with no nulls passes through unchanged as an already-completed
                // future.
                ContinuationHelper.immediateFuture(
                    surfaces
                )
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Kinds 11 and 10 go to two ConfigFetchHandler helpers, with a map or a date. Every other
        // kind goes to ConfigRealtimeHttpClient, with extra cast to a second Task.
        if (kind == 11) {
            val bundle = extra as HashMap<*, *>
            return ConfigFetchHandler.d(source as ConfigFetchHandler, bundle, task)
        }

        if (kind == 10) {
            val date = extra as Date
            return ConfigFetchHandler.c(source as ConfigFetchHandler, date, task)
        }

        return ConfigRealtimeHttpClient.a(source as ConfigRealtimeHttpClient, extra as Task<*>, task)
    }
}
