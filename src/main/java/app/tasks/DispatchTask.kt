/*
 * Packs many unrelated deferred actions into one Runnable, so callers can post work to executors
 * and handlers with a kind code and two untyped values. run() casts target and argument to the
 * types its branch expects, so a kind paired with the wrong objects fails with ClassCastException
 * at run time. The image-capture branches form a chain: kind 5 processes on the thread that runs
 * it and posts kind 6 or 7 to the main executor, and those post kind 11 or 10 to the callback
 * dispatcher's executor. Other branches bind camera use cases, track camera stream state, handle
 * surface and future timeouts, and forward calls to ad library helpers.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.view.PreviewView
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.MutableLiveData
import app.adapters.FunctionAdapter
import app.callbacks.PlatformCallback
import app.camera.CameraProviderWrapper
import app.concurrency.FutureHelpers
import app.databinding.CameraBinding
import app.executors.ExecutorProvider
import app.futures.CallbackListener
import app.futures.ComposableFuture
import app.futures.FutureUtils
import app.futures.ListFuture
import app.futures.TransformedFuture
import app.imagecapture.CallbackDispatcher
import app.imagecapture.CaptureProcessor
import app.imagecapture.CaptureQueue
import app.imagecapture.CaptureRequest
import app.imagecapture.ProcessingInput
import app.imagecapture.RequestSink
import app.imagecapture.RequestTracker
import app.observers.LiveDataHolder
import app.observers.StreamCallback
import app.preview.Results
import app.preview.ViewFunction
import app.preview.ViewTask
import app.profile.DelayedTask
import app.profile.HandlerFactory
import app.state.StateUpdate
import app.threading.Threads
import app.usecase.CaptureBuilder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Camera
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.CaptureCallback
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import java.util.ArrayList
import java.util.Objects
import java.util.Random
import java.util.concurrent.TimeoutException

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [argument].
 */
class DispatchTask(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {
    override fun run() {
        // Any kind outside 0 to 28 falls into the else branch, so an unknown code is not rejected
        // but cast to the web-view UI helper's types.
        when (kind) {
            0 -> {
                // Kind 0 and kind 3 share one shape: argument.a receives target, and only target's
                // type differs.
                val target = target as StateUpdate
                val argument = argument as androidx.camera.core.impl.t_2
                argument.a(target)
            }
            1 -> {
                val target = target as androidx.camera.core.c_2
                // Kind 1 builds the error from target's string form alone and delivers it straight
                // to the callback on the current thread.
                val message = "Not bound to a valid Camera [$target]"
                val imageCaptureException = ImageCaptureException(4, message, null)
                (argument as CaptureCallback).onError(imageCaptureException)
            }
            2 -> {
                (target as ListenerHolder).listener.onEvent(argument as ListenerEvent)
            }
            3 -> {
                val target = target as EditorBindingImpl
                val argument = argument as androidx.camera.core.impl.t_2
                argument.a(target)
            }
            4 -> {
                (target as RequestHandler).handleRequest(argument as PendingRequest)
            }
            5 -> {
                val target = target as CaptureProcessor
                val argument = argument as ProcessingInput
                // The request is read before processing so that the success path and every failure
                // path can still address it after process() returns or throws.
                val request = argument.request
                try {
                    // Processing runs on whatever thread runs this task; only the outcome moves to
                    // the main executor, as kind 6 on success or kind 7 on failure.
                    val imageProperties = target.process(argument)
                    ExecutorProvider.mainExecutor().execute(DispatchTask(6, request, imageProperties))
                } catch (e: ImageCaptureException) {
                    ExecutorProvider.mainExecutor().execute(DispatchTask(7, request, e))
                } catch (e: OutOfMemoryError) {
                    val imageCaptureException =
                        ImageCaptureException(0, "Processing failed due to low memory.", e)
                    ExecutorProvider.mainExecutor().execute(DispatchTask(7, request, imageCaptureException))
                } catch (e: RuntimeException) {
                    val imageCaptureException = ImageCaptureException(0, "Processing failed.", e)
                    ExecutorProvider.mainExecutor().execute(DispatchTask(7, request, imageCaptureException))
                }
            }
            6 -> {
                val imageCapture = (target as CaptureRequest).tracker
                val imageProperties = argument as ImageProperties
                // Kind 6 runs on the main thread because kind 5 posts it to the main executor, and
                // the assertion enforces that.
                Threads.assertMainThread()
                // An aborted tracker drops the result silently: nothing is marked completed and no
                // callback runs.
                if (!imageCapture.aborted) {
                    com.bumptech.glide.c_2.S(
                        imageCapture.captureResult.future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    // The tracker is marked completed before delivery is scheduled, so it already
                    // records completion when kind 11 runs on the dispatcher's own executor.
                    imageCapture.markCompleted()
                    val dispatcher = imageCapture.callbacks
                    dispatcher.executor.execute(DispatchTask(11, dispatcher, imageProperties))
                    return
                }
                return
            }
            7 -> {
                val imageCapture = (target as CaptureRequest).tracker
                val imageCaptureException = argument as ImageCaptureException
                Threads.assertMainThread()
                // Same as kind 6 but for failures: the same abort check and completion step, then
                // kind 10 carries the exception to the dispatcher's executor.
                if (!imageCapture.aborted) {
                    com.bumptech.glide.c_2.S(
                        imageCapture.captureResult.future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    imageCapture.markCompleted()
                    Threads.assertMainThread()
                    val dispatcher = imageCapture.callbacks
                    dispatcher.executor.execute(
                        DispatchTask(
                            10,
                            dispatcher,
                            imageCaptureException
                        )
                    )
                    return
                }
                return
            }
            8 -> {
                val target = target as CaptureQueue
                val forwarder = target.forwarder
                // The destination is cast to RequestSink, so a forwarder with any other
                // destination type throws ClassCastException.
                Threads.assertMainThread()
                (forwarder.destination as RequestSink).consumer.accept(argument as CaptureRequest)
            }
            9 -> {
                (target as CaptureQueue).trackers.remove(argument as RequestTracker)
            }
            10 -> {
                val callback = (target as CallbackDispatcher).callback
                // A missing callback raises IllegalStateException on the dispatcher's executor
                // instead of dropping the error.
                if (callback != null) {
                    callback.onError(argument as ImageCaptureException)
                    return
                }
                throw IllegalStateException("One and only one callback is allowed.")
            }
            11 -> {
                val callback = (target as CallbackDispatcher).callback
                // Both null checks throw NullPointerException before any call, so onCaptured is
                // never reached with a missing callback or result.
                Objects.requireNonNull(callback)
                val imageProperties = argument as ImageProperties
                Objects.requireNonNull(imageProperties)
                callback!!.onCaptured(imageProperties)
            }
            12 -> {
                (target as androidx.camera.view.d_2).a.k.b(argument as PendingRequest)
            }
            13 -> {
                val target = target as Results
                val argument = argument as PendingRequest
                val request: PendingRequest? = target.activeRequest
                // The comparison is by identity, so only the exact active request clears the
                // active request and result; an equal but different request leaves them in place.
                if (request != null && request === argument) {
                    target.activeRequest = null
                    target.activeResult = null
                }
                val task: ViewTask? = target.pendingTask
                // The pending task runs at most once and is cleared only after execute() returns,
                // so if execute() throws it stays pending.
                if (task != null) {
                    task.execute()
                    target.pendingTask = null
                }
            }
            14 -> {
                val target = target as TransformedFuture<*>
                val argument = argument as Camera
                // Kind 14 builds a preview and an image capture use case for the Camera fragment
                // and binds both to the provider's camera.
                val cameraProvider = target.get() as CameraProviderWrapper
                val configBuilder = ConfigBuilder(1)
                val previewConfig = androidx.camera.core.impl.D_2(
                    androidx.camera.core.impl.C_2.c(configBuilder.config)
                )
                androidx.camera.core.impl.s_2.r(previewConfig)
                val preview = androidx.camera.core.d_2(previewConfig)
                preview.l_2 = androidx.camera.core.d_2.q
                // The surface provider is attached only while the fragment is added; otherwise the
                // fragment navigates away, yet binding below still goes ahead.
                if (argument.isAdded) {
                    val binding = argument.binding!!
                    preview.u((binding as CameraBinding).previewView.surfaceProvider)
                } else {
                    argument.navigateTo(2131362013)
                }
                argument.imageCapture = CaptureBuilder(1).build()
                try {
                    // unbindAll runs first so the bind call leaves only this preview and capture
                    // bound; if either call throws, the error is logged and boundCamera keeps its
                    // previous value.
                    cameraProvider.unbindAll()
                    argument.boundCamera = cameraProvider.bind(
                        argument,
                        argument.cameraSelector,
                        preview,
                        argument.imageCapture
                    )
                } catch (e: Exception) {
                    Log.i("MARLOW", "Use case binding failed")
                }
            }
            15 -> {
                val handler: Handler
                val n = 1000
                // From API 28 the handler comes from HandlerFactory.createAsync; older versions
                // use a plain main-looper Handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    val mainLooper = Looper.getMainLooper()
                    handler = HandlerFactory.createAsync(mainLooper)
                } else {
                    val mainLooper = Looper.getMainLooper()
                    handler = Handler(mainLooper)
                }
                // nextInt(1000) yields 0 to 999, so the delay is 5000 to 5999 ms; a draw of 250
                // posts the DelayedTask after 5250 ms. The max guard keeps the bound at least 1,
                // as nextInt requires.
                val randomNum: Int = Random().nextInt(Math.max(n, 1))
                val context = argument as Context
                handler.postDelayed(DelayedTask(context, 0), randomNum + 5000L)
            }
            16 -> {
                val target = target as DeferrableSurface
                val argument = argument as String
                try {
                    // Kind 16 blocks on target.e.get(); if it completes normally, target.d
                    // receives j after decrementAndGet and the current value of i.
                    target.e.get()
                    target.d(
                        DeferrableSurface.j.decrementAndGet(),
                        DeferrableSurface.i.get(),
                        "Surface terminated"
                    )
                } catch (e: Exception) {
                    // An exception from the wait is logged together with the stack trace string
                    // passed as argument, then rethrown as IllegalArgumentException with the
                    // original as cause.
                    com.bumptech.glide.e_2.e(
                        "DeferrableSurface",
                        "Unexpected surface termination for $target\nStack Trace:\n$argument"
                    )
                    // c and b are read while holding target.a's monitor, so the message shows both
                    // values as of one moment for any code that locks the same object.
                    synchronized(target.a) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                *arrayOf(
                                    target,
                                    java.lang.Boolean.valueOf(target.c),
                                    Integer.valueOf(target.b)
                                )
                            ),
                            e
                        )
                    }
                }
            }
            17 -> {
                val target = target as ListFuture<*>
                // Kind 17 acts as a timeout: if the list future is still pending, argument.b gets
                // a TimeoutException first, then the list is cancelled with interruption allowed;
                // a finished list is left alone.
                if (!target.isDone()) {
                    val timeoutException =
                        TimeoutException("Cannot complete surfaceList within 5000")
                    (argument as androidx.concurrent.futures.j_2<*>).b(timeoutException)
                    target.cancel(true)
                }
            }
            // The cast to MutableLiveData means any other LiveData subtype here throws
            // ClassCastException.
            18 -> {
                ((target as LiveDataHolder).liveData as MutableLiveData<*>)
                    .removeObserver(argument as androidx.camera.core.impl.w_2<*>)
            }
            19 -> {
                val target = target as androidx.camera.core.impl.w_2<*>
                // Kind 19 reacts to a camera state change only while target.a reads true;
                // otherwise the state is ignored.
                if (target.a.get()) {
                    val argument = argument as androidx.camera.core.impl.x_2
                    val streamObserver = target.b
                    val state = argument.a
                    // Closing, closed, releasing and released go to the else branch; opening, open
                    // and pending-open may start observation; any other state changes nothing.
                    if (state != CameraInternal.State.CLOSING && state != CameraInternal.State.CLOSED
                        && state != CameraInternal.State.RELEASING && state != CameraInternal.State.RELEASED
                    ) {
                        // streamObserver.f works as a started flag: the chain is built only when
                        // it is false, so repeated open states do not start a second chain.
                        if ((state == CameraInternal.State.OPENING || state == CameraInternal.State.OPEN
                                    || state == CameraInternal.State.PENDING_OPEN) && !streamObserver.f
                        ) {
                            streamObserver.a(PreviewView.StreamState.IDLE)
                            // The same list instance goes to the first ViewTask and to
                            // StreamCallback, so both work on shared contents.
                            val list = ArrayList<Any>()
                            val cameraInfo = streamObserver.a
                            val future = ComposableFuture.from(
                                FutureHelpers.getFuture(ViewTask(streamObserver, cameraInfo, list, 0))
                            )
                            val function = ViewFunction(streamObserver)
                            val executor = ExecutorProvider.directExecutor()
                            val transformed = FutureUtils.transform(future, function, executor)
                            val secondFunction = ViewFunction(streamObserver)
                            val secondExecutor = ExecutorProvider.directExecutor()
                            val chained = FutureUtils.transform(
                                transformed,
                                FunctionAdapter(secondFunction, 4),
                                secondExecutor
                            )
                            // The chained future is stored in e so the else branch can cancel it
                            // when the camera closes.
                            streamObserver.e = chained
                            val callback = StreamCallback(streamObserver, list, cameraInfo)
                            val listenerExecutor = ExecutorProvider.directExecutor()
                            chained.addListener(CallbackListener(0, chained, callback), listenerExecutor)
                            streamObserver.f = true
                        }
                    } else {
                        streamObserver.a(PreviewView.StreamState.IDLE)
                        // Cleanup runs only if a chain was started; the stored future is cancelled
                        // without interruption and e is cleared, so a later open builds a fresh
                        // chain.
                        if (streamObserver.f) {
                            streamObserver.f = false
                            val pending = streamObserver.e
                            if (pending != null) {
                                pending.cancel(false)
                                streamObserver.e = null
                            }
                        }
                    }
                }
            }
            20 -> {
                // Kinds 20 to 28 and the else branch only forward target and argument to static
                // helpers, cast to each helper's parameter types.
                DispatchQueue.a(target as DispatchQueue, argument as Runnable)
            }
            21 -> {
                JobInfoSchedulerService.a(target as JobInfoSchedulerService, argument as JobParameters)
            }
            22 -> ConfigManager.b(target as Context, argument as String)
            23 -> VungleInitializer.d(target as VungleInitializer, argument as com.vungle.ads.r_2)
            24 -> VungleInitializer.c(target as com.vungle.ads.r_2, argument as VungleError)
            25 -> BaseAdLoader.a(target as BaseAdLoader, argument as com.vungle.ads.internal.load.a_2)
            26 -> {
                BaseAdLoader.c.b(target as BaseAdLoader, argument as DownloadRequest)
            }
            27 -> {
                com.vungle.ads.internal.network.e_2.a(
                    target as com.vungle.ads.internal.network.e_2,
                    argument as String
                )
            }
            28 -> {
                com.vungle.ads.internal.platform.a_2.a(target as com.vungle.ads.internal.platform.a_2, argument as PlatformCallback)
            }
            else -> com.vungle.ads.internal.ui.d_2.b(target as com.vungle.ads.internal.ui.d_2, argument as WebView)
        }
    }

}
