/*
 * Runs one of many deferred jobs, picking the job by taskId and casting payload to the type that
 * job needs. The payload must match its tag, or the cast throws ClassCastException. The two
 * secondary constructors fix the tag: a TaskContext gives 27 and a LazyProvider gives 23. Most
 * tags make a single call on the payload. The long branches load an emoji font (5), recreate an
 * activity (8) and rebuild camera sessions (27). Any tag without its own branch, 7 included,
 * treats payload as a set of session-state callbacks.
 */
package app.tasks

// Library-only branches moved out of TaskDispatcher, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import actions.DeferredAction
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.widget.EditText
import androidx.activity.o_2
import androidx.activity.p_2
import androidx.activity.r_2
import androidx.camera.camera2.internal.f_2
import androidx.camera.core.c_2
import androidx.camera.core.d_2
import androidx.camera.core.impl.D_2
import androidx.camera.core.impl.J_2
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.h_2
import androidx.camera.core.impl.q_2
import buffers.FileBuffers
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.FirebaseInstallations
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.BaseAd
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.session.UnclosedAdDetector
import com.vungle.ads.internal.util.ActivityManager
import emoji.EmojiMetadata
import fontloading.FontRequestLoader
import futures.DualArgTask
import futures.FutureCallback
import futures.ResultWrapper
import graphics.TypefaceFactory
import metadata.MetadataReader
import providers.LazyProvider
import recreation.RecreateHelper
import recreation.RecreationCallbacks
import runnables.DualArgRunnable
import session.SessionPipeline
import session.SessionStateCallback
import threading.MainThreadGuard
import tracing.TraceSections
import workers.WorkerTask
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Objects

/**
 * payload is untyped, and run() works out its real type from taskId, so the two must be chosen
 * together when the dispatcher is built.
 */
class TaskDispatcher(val payload: Any, val taskId: Int) : Runnable {
    /**
     * The session config argument is not stored. Only the task context travels as payload, tagged
     * 27.
     */
    constructor(taskContext: TaskContext, sessionConfig: J_2) : this(taskContext, 27)

    /**
     * Tags a LazyProvider with 23, so run() just invokes it.
     */
    constructor(provider: LazyProvider) : this(provider, 23)
    override fun run() {
        when (taskId) {
            0 -> {
                (payload as FutureCallback).cancel(true)
            }

            // Moved from TaskDispatcher (CameraX's cancelled capture request; nothing in the app posts tag 1).
            1 -> {
                // Builds the error with code 0, the message "Request is canceled" and no cause,
                // and hands it to the callback's onError.
                val exception = ImageCaptureException(
                    0, "Request is canceled",
                    null
                )
                (payload as ImageCaptureCallback).onError(exception)
            }

            2 -> {
                (payload as ProgressPopup).processNext()
            }

            3 -> {
                (payload as d_2).i()
            }

            4 -> {
                (payload as NavScreenBindingBase).cancellationFuture.cancel(true)
            }

            5 -> {
                // Every read of the loader's callback happens under task.lock, both before the
                // fetch and when the result or failure is delivered.
                val task = payload as FontRequestLoader
                synchronized(task.lock) {
                    // With no callback set, nothing is fetched, and cleanUp() is not called
                    // either.
                    if (task.callback == null) {
                        return
                    }
                }
                try {
                    // From here on, any throwable ends in the catch below, which reports onFailed
                    // and then cleans up. This includes the RuntimeExceptions thrown inside the
                    // try.
                    val fontRequest = task.retrieveFontInfo()
                    val resultCode: Int = fontRequest.resultCode
                    // For result code 2 the thread only enters and leaves the lock. This makes it
                    // wait for any current holder before going on.
                    if (resultCode == 2) {
                        // Waits until no one else holds the lock
                        synchronized(task.lock) {
                        }
                    }
                    // Every non-zero code fails, so code 2 also throws after its wait. For
                    // example, code 1 gives "fetchFonts result is not OK. (1)", and only 0
                    // continues.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val result: EmojiMetadata
                    try {
                        val traceEnabled = TraceSections.flag
                        // Each beginSection is paired with an endSection in a finally, so the
                        // inner section closes before the outer one even when building fails.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context: Context = task.context
                        val families =
                            arrayOf(fontRequest)
                        val typeface: Typeface? =
                            TypefaceFactory.impl.createFromFontInfo(context, families, 0)
                        // The font file is mapped into a buffer from the fetched uri. Both the
                        // buffer and the typeface must be non-null, or the load fails with "Unable
                        // to open file."
                        val buffer = FileBuffers.mapFile(
                            task.context, fontRequest.uri
                        )
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // The metadata is read from the mapped buffer and paired with the
                            // typeface into the result.
                            result = EmojiMetadata(
                                typeface,
                                MetadataReader.read(buffer)
                            )
                        } finally {
                            val traceEnabled1 = TraceSections.flag
                            Trace.endSection()
                        }
                    } finally {
                        val traceEnabled2 = TraceSections.flag
                        Trace.endSection()
                    }
                    // The callback is read again under the lock instead of reusing the first
                    // check. If it is null at this point, the result is dropped without a call.
                    synchronized(task.lock) {
                        val loaderCallback: FontLoadCallback? = task.callback
                        loaderCallback?.onLoaded(result)
                    }
                    // cleanUp() runs after success here and after failure in the catch, but not on
                    // the early return above.
                    task.cleanUp()
                } catch (t: Throwable) {
                    synchronized(task.lock) {
                        val loaderCallback: FontLoadCallback? = task.callback
                        loaderCallback?.onFailed(t)
                    }
                    task.cleanUp()
                }
            }

            6 -> {
                (payload as DeferredAction).perform()
            }
            8 -> {
                val activity = payload as Activity
                // Nothing happens for an activity that is already finishing.
                if (activity.isFinishing) {
                    return
                }
                val sdkInt = Build.VERSION.SDK_INT
                // From API 28 the platform recreate() is used directly, with no reflection.
                if (sdkInt >= 28) {
                    val recreateClass = RecreateHelper.reflectedClass
                    activity.recreate()
                    return
                }
                val recreateClass = RecreateHelper.reflectedClass
                // On API 26 and 27 the relaunch goes through the reflected relaunch method. Below
                // 26, recreate() is called, but still wrapped in the lifecycle callbacks and
                // handler posts.
                val isOOrO = sdkInt == 26 || sdkInt == 27
                val relaunchMethod = RecreateHelper.relaunchMethod
                // The reflective path is tried only when a stop method was found in either form,
                // and, on 26 or 27, the relaunch method was found too. For example, API 26 with no
                // relaunch method skips straight to the plain recreate() at the end.
                if ((!isOOrO || relaunchMethod != null) &&
                    (RecreateHelper.stopMethod != null || RecreateHelper.stopMethodCompat != null)
                ) {
                    // Any failure here falls back to the plain recreate() below
                    try {
                        // Reads the activity's token through a reflected field. With no token or
                        // no main thread, the path is dropped and control reaches the final
                        // recreate().
                        val attachContext = RecreateHelper.tokenField.get(activity)
                        if (attachContext != null) {
                            val mainThread = RecreateHelper.mainThreadField.get(activity)
                            if (mainThread != null) {
                                // The callbacks are registered on the application before the
                                // relaunch. The same handler then gets a DualArgTask carrying the
                                // callbacks and the token, and a DualArgRunnable carrying the
                                // application and the callbacks afterwards.
                                val activityResumedCallbacks =
                                    RecreationCallbacks(activity)
                                val application: Application = activity.getApplication()
                                application.registerActivityLifecycleCallbacks(activityResumedCallbacks)
                                val handler = RecreateHelper.handler
                                handler.post(DualArgTask(4, activityResumedCallbacks, attachContext))
                                try {
                                    if (isOOrO) {
                                        // Invokes the relaunch on the main-thread object with the
                                        // token. The remaining eight arguments are fixed nulls, a
                                        // 0 and false flags.
                                        relaunchMethod.invoke(
                                            mainThread,
                                            attachContext,
                                            null,
                                            null,
                                            0,
                                            false,
                                            null,
                                            null,
                                            false,
                                            false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                } catch (t: Throwable) {
                                    // On failure the follow-up runnable is still posted before
                                    // rethrowing. The outer catch then swallows the rethrow, so
                                    // the plain recreate() at the end runs.
                                    handler.post(
                                        DualArgRunnable(
                                            4,
                                            application,
                                            activityResumedCallbacks
                                        )
                                    )
                                    throw t
                                }
                                handler.post(
                                    DualArgRunnable(
                                        4,
                                        application,
                                        activityResumedCallbacks
                                    )
                                )
                                // Success returns here, so the fallback recreate() below is
                                // skipped.
                                return
                            }
                        }
                    } catch (t: Throwable) {
                    }
                }
                // Reached when the reflective path was not eligible, lacked a token or main
                // thread, or threw.
                activity.recreate()
            }

            9 -> {
                (payload as p_2).invalidateMenu()
            }

            10 -> {
                val onBackPressedCallback = payload as o_2
                // The stored runnable runs at most once. It is cleared right after running, so a
                // repeated dispatch does nothing.
                if (onBackPressedCallback.b != null) {
                    onBackPressedCallback.b!!.run()
                    onBackPressedCallback.b = null
                }
            }

            11 -> {
                r_2.a(payload as r_2)
            }
            12 -> {
                val session = payload as f_2
                session.a()
            }

            13 -> {
                (payload as ResultWrapper).cancel(true)
            }

            14 -> {
                WorkInitializer.b((payload as WorkInitializer))
            }

            15 -> {
                CarouselLayoutManager.d(payload as CarouselLayoutManager)

            }

            16 -> {
                val editText = payload as EditText
                DateSelector.a(editText)
            }

            17 -> {
                (payload as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            }

            18 -> {
                FirebaseInstallations.d(payload as FirebaseInstallations)
            }

            19 -> {
                AnalyticsClient.b(payload as VungleThreadPoolExecutor)
            }

            20 -> {
                BaseAd.b(payload as BaseAd)
            }

            21 -> {
                VungleInitializer.a(payload as com.vungle.ads.r_2)
            }

            22 -> {
                ActivityManager.a(payload as ActivityManager)
            }

            23 -> {
                (payload as LazyProvider).invoke()
            }

            24 -> {
                WorkerTask.execute(payload as WorkerTask)

            }

            25 -> {
                UnclosedAdDetector.b(payload as UnclosedAdDetector)
            }

            26 -> {
                (payload as h_2).a()
            }

            27 -> {
                val surfaceError = SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                val taskContext = payload as TaskContext
                // mode picks the use-case kind. Modes 0 and 1 cast useCase to c_2, and any other
                // mode casts it to d_2.
                when (taskContext.mode) {
                    0 -> {
                        val camera = taskContext.useCase as c_2
                        val cameraId = taskContext.cameraId
                        val config = taskContext.config as q_2
                        val resolution = taskContext.resolution
                        val cameraControl = camera.x
                        var toBeUpdateSessionRequests: List<PendingRequest>

                        if (cameraControl != null) {
                            // The pending requests are copied and the queue cleared inside one
                            // lock hold, so other holders of the lock never see a half-moved
                            // queue.
                            synchronized(cameraControl.lock) {
                                val requests =
                                    ArrayList<PendingRequest>(
                                        cameraControl.pendingRequests
                                    )
                                toBeUpdateSessionRequests = requests
                                cameraControl.pendingRequests.clear()
                                // The in-progress request is taken out too. It rejoins the list at
                                // index 0 only if its future exists and cancel(true) succeeds. For
                                // example, pending [A, B] with C in progress gives [C, A, B].
                                val inProgressSessionRequest: PendingRequest? = cameraControl.inProgressRequest
                                cameraControl.inProgressRequest = null

                                if (inProgressSessionRequest != null) {

                                    val sessionFuture = cameraControl.requestFuture
                                    // A request that was still running is queued again first
                                    if (sessionFuture != null && sessionFuture.cancel(true)) {
                                        requests.add(
                                            0,
                                            inProgressSessionRequest
                                        )
                                    }
                                }
                            }
                        } else {
                            // Without a control there is nothing to resubmit.
                            toBeUpdateSessionRequests =
                                Collections.emptyList()
                        }

                        camera.t()

                        // Only rebuild while still attached to the same camera
                        if (camera.a() == null || cameraId != camera.c()) {
                            return
                        }

                        camera.t = camera.v(cameraId, config, resolution)
                        if (camera.x != null) {
                            // Requests are resubmitted in list order, so a re-queued in-progress
                            // request goes first.
                            for (request in toBeUpdateSessionRequests) {
                                camera.x.submit(request)
                            }
                        }

                        camera.s(camera.t.b())

                        camera.i()
                        return
                    }

                    1 -> {
                        val camera2 = taskContext.useCase as c_2
                        val cameraInfo = camera2.a()
                        val cameraId = taskContext.cameraId
                        // The rebuild runs only when the same two checks as in mode 0 pass.
                        if (cameraInfo != null && cameraId == camera2.c()) {
                            val pictureQueue = camera2.z
                            MainThreadGuard.checkMainThread()
                            // The queue stays paused from here until the session is rebuilt. Then
                            // it is unpaused and issueNext() starts the next capture.
                            pictureQueue.paused = true
                            val activeRequest = pictureQueue.activeRequest
                            if (activeRequest != null) {
                                MainThreadGuard.checkMainThread()
                                // An unfinished capture is aborted and put back at the head of the queue
                                if (!activeRequest.tracker.future.isDone) {
                                    MainThreadGuard.checkMainThread()
                                    activeRequest.aborted = true
                                    val captureFuture = activeRequest.captureFuture
                                    // A null capture future throws NullPointerException here,
                                    // before either completer is completed.
                                    Objects.requireNonNull(captureFuture)
                                    captureFuture.cancel(true)
                                    activeRequest.captureCompleter.complete(null)
                                    activeRequest.processingCompleter.complete(null)
                                    val request = activeRequest.request
                                    val owner = activeRequest.owner
                                    MainThreadGuard.checkMainThread()
                                    // The original request is put at the head of its owner's
                                    // queue, so it is issued again before anything that was
                                    // already waiting.
                                    owner.requestQueue.addFirst(request)
                                }
                            }
                            camera2.u(true)

                            val resolution2 = taskContext.resolution
                            camera2.t = camera2.v(
                                cameraId, taskContext.config as q_2, resolution2
                            )
                            camera2.s(camera2.t.b())
                            camera2.i()
                            val resumedQueue = camera2.z
                            MainThreadGuard.checkMainThread()
                            resumedQueue.paused = false
                            resumedQueue.issueNext()
                        } else {
                            camera2.u(false)
                        }
                        return
                    }

                    else -> {
                        // Modes other than 0 and 1 rebuild with no request resubmission and no
                        // queue pause.
                        val camera3 = taskContext.useCase as d_2
                        val mode = camera3.a()
                        val cameraId = taskContext.cameraId
                        if (mode != null && cameraId == camera3.c()) {

                            val resolution2 = taskContext.resolution

                            camera3.s(
                                camera3.t(
                                    cameraId, taskContext.config as D_2, resolution2
                                ).b()
                            )
                            camera3.i()
                        }
                        return
                    }
                }
            }

            28 -> {
                val pipeline = payload as SessionPipeline
                pipeline.finish()
            }

            else -> {
                // The set is visited in insertion order, since LinkedHashSet iterates that way,
                // and each callback gets one dispatchTo call.
                val callbacks = payload as LinkedHashSet<SessionStateCallback>
                for (callback in callbacks) {
                    callback.dispatchTo(callback)
                }
            }
        }
    }
}
