package app.camera

import adapters.DispatchedCallback
import adapters.ResultFunction
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.m_2
import androidx.camera.core.impl.p_2
import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.u_2
import androidx.camera.core.impl.z_2
import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2
import androidx.fragment.app.E_2
import app.tasks.CaptureConfigBuilder
import capture.CaptureRequestData
import capture.CaptureResultHandler
import capture.PreviewSurfaceRequest
import app.tasks.TaskDispatcher
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzj
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.bramerel.crop.util.bitmap.ResizedBitmap
import com.jalbenex.objectremover.app.helpers.adsConfig.NativeAdPresenter2
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.ConsentCallbacks
import consent.ConsentManager
import consentform.ConsentFormListener
import consentlisteners.ConsentInfoUpdateListener
import consumers.CompleterConsumer
import emitters.ResultEmitter
import executors.ScopeProvider
import exif.ExifReader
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
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback dùng chung: [kind] chọn hành vi, [source] và [extra] là các đối tượng đi kèm.
 */
class DispatchingCallback(
    val kind: Int,
    val source: Any?,
    val extra: Any?,
) : k_2<Any?>, t_2, ConsentInfoUpdateListener,
    SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>,
    ResultTransform<Any?, ImageResult>,
    NativeAd.OnNativeAdLoadedListener {

    override fun d(completer: j_2<Any?>): Any? {
        when (kind) {
            1 -> {
                val cameraX = source as androidx.camera.core.b_2
                val executor = cameraX.d
                // The timestamp is taken before the task is queued, so the init task receives the
                // time of the request, not the time it started.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val context = extra as Context
                executor.execute(androidx.camera.core.a_2(cameraX, context, executor, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            2 -> {
                val imageCapture = source as androidx.camera.core.c_2
                imageCapture.u.h(DispatchedCallback(completer, 1), ScopeProvider.mainThreadExecutor())
                imageCapture.C()
                com.bumptech.glide.e_2.d("ImageCapture", "issueTakePicture")
                val builder = CaptureConfigBuilder()
                val captureConfig = imageCapture.s
                builder.templateType = captureConfig.c
                builder.addImplementationOptions(captureConfig.b)
                builder.addAllCameraCaptureCallbacks(Collections.unmodifiableList(imageCapture.t.f))
                val surface = imageCapture.w
                (builder.surfaces as HashSet<Any?>).add(surface)
                // 256 is ImageFormat.JPEG. The rotation and quality options are only added for
                // JPEG output.
                if (imageCapture.e.m() == 256) {
                    /* thiết bị có quirk thì không đặt góc xoay */
                    val applyRotation = DeviceQuirks.quirks.get(RotationOptionQuirk::class.java) == null
                    val request = extra as CaptureRequestData
                    // Rotation is skipped when RotationOptionQuirk is present. JPEG quality is
                    // still applied.
                    if (applyRotation) {
                        (builder.implementationOptions as z_2).o(m_2.h, request.rotationDegrees)
                    }
                    (builder.implementationOptions as z_2).o(m_2.i, request.jpegQuality)
                }
                builder.addCameraCaptureCallback(imageCapture.v)
                val configs = Arrays.asList(builder.build())
                // The capture submission below must run on the main thread.
                ThreadChecks.checkMainThread()
                val captureFuture = imageCapture.b().a(configs, imageCapture.n, imageCapture.p)
                val resultHandler = CaptureResultHandler(1)
                val chain = ContinuationHelper.transform(
                    captureFuture,
                    ResultFunction(resultHandler, 4),
                    ScopeProvider.directExecutor()
                )
                val callback = FutureCallbackDispatcher(1, imageCapture, completer)
                // The chain's outcome is delivered to completer on the main thread.
                chain.addListener(DelegatingRunnable(0, chain, callback), ScopeProvider.mainThreadExecutor())
                val cancelListener = TaskDispatcher(chain, 0)
                val directExecutor = ScopeProvider.directExecutor()
                val cancellationFuture = completer.c
                // The cancellation future can be null. In that case no cancel listener is
                // registered.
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

                // The whole chain is built and started while holding cache.lock.
                synchronized(cache.lock) {
                    val chain = ChainedFuture.from(ResolvedFuture.NULL_FUTURE)
                    val function = DispatchedCallback(cameraX, 8)
                    val chained = ContinuationHelper.transform(chain, function, ScopeProvider.directExecutor())
                    val callback = FutureCallbackDispatcher(completer, cameraX, 14, false)
                    chained.addListener(DelegatingRunnable(0, chained, callback), ScopeProvider.directExecutor())
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
        }

        // Any kind not listed above falls through to providing the Surface.
        val holder = source as FrameFutureHolder
        com.bumptech.glide.e_2.d("TextureViewImpl", "Surface set on Preview.")
        val request = holder.surfaceRequest
        val executor = ScopeProvider.directExecutor()
        val consumer = CompleterConsumer(completer, 3)
        val surface = extra as Surface
        request.provideSurface(surface, executor, consumer)
        return "provideSurface[request=" + holder.surfaceRequest + " surface=" + surface + "]"
    }

    /**
     * Kind 8 passes an event list to Uploader.e. Every other kind expects a HashMap and uses
     * Uploader.h.
     */
    override fun execute(): Any? {
        if (kind == 8) {
            val events = extra as Iterable<*>
            return Uploader.e(source as Uploader, events)
        }

        val hashMap = extra as HashMap<*, *>
        return Uploader.h(source as Uploader, hashMap)
    }

    override fun onConsentInfoUpdateSuccess() {
        /**
         * Consent đã đc nạp thành công , khởi tạo form consent
         */
        val manager = source as ConsentManager
        Log.d("consent_tag", "Consent successfully initialized")

        val info = extra as zzj
        if (info.isConsentFormAvailable) {
            Log.d("consent_tag", "Consent Form is Available: ")

            // The values follow UMP ConsentStatus. Only REQUIRED loads and shows the form. The
            // other known statuses report the result straight away, and null reports nothing.
            when ((manager.consentInformation as zzj?)?.consentStatus) {
                2 -> { //REQUIRED
                    Log.d("consent_tag", "consentStatus: REQUIRED")

                    val callListener = ConsentFormListener(manager)
                    val callListener1 = ConsentFormListener(manager)
                    zza.zza(manager.activity as Activity).zzc().zzb(callListener, callListener1)
                }

                1 -> { //NOT_REQUIRED
                    (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
                    Log.d("consent_tag", "consentStatus: NOT_REQUIRED")
                }

                3 -> { //OBTAINED
                    (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
                    Log.d("consent_tag", "consentStatus: OBTAINED")
                }

                0 -> { //UNKNOWN
                    (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
                    Log.d("consent_tag", "consentStatus: UNKNOWN")
                }

                else -> {
                    Log.d("consent_tag", "consentInformation is null")
                }
            }

            // Only REQUIRED reports true. UNKNOWN and null both report false.
            when ((manager.consentInformation as zzj?)?.privacyOptionsRequirementStatus) {
                PrivacyOptionsRequirementStatus.REQUIRED -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(true)
                    Log.d("consent_tag", "privacyOptionsRequirementStatus: REQUIRED")
                }

                PrivacyOptionsRequirementStatus.NOT_REQUIRED -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(false)
                    Log.d("consent_tag", "privacyOptionsRequirementStatus: NOT_REQUIRED")
                }

                PrivacyOptionsRequirementStatus.UNKNOWN -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(false)
                    Log.d("consent_tag", "privacyOptionsRequirementStatus: UNKNOWN")
                }

                else -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(false)
                    Log.d("consent_tag", "consentInformation is null")
                }
            }
        } else {
            Log.d("consent_tag", "Consent Form Not Available: ")
            // With no form available, the pending consent retry is cancelled and the banner is
            // loaded directly. onConsentResult is not called on this path.
            val callbacks = manager.callbacks as ConsentCallbacks?
            if (callbacks != null) {
                val splash = callbacks.splash
                splash.handler.removeCallbacks(splash.retryConsentTask)
                splash.loadBanner()
            }
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        val activity: Activity = source as E_2
        // An ad that arrives after the activity is finishing or destroyed is destroyed, not
        // attached to the presenter.
        if (!activity.isDestroyed && !activity.isFinishing) {
            /**
             * gán quảng cáo cho presenter
             */
            (extra as NativeAdPresenter2).nativeAd = nativeAd
        } else if (nativeAd != null) {
            /**
             * hủy nếu activity đã bị đóng
             */
            nativeAd.destroy()
        }
    }

    override fun a(value: u_2?) {
        val builder = source as CaptureConfigBuilder
        (extra as t_2).a(builder)
    }

    /**
     * 1: dừng xử lí nếu chưa có surface hoặc surface lỗi
     */
    override fun apply(result: Any?): ImageResult {
        val surfaces = result as List<Surface?>
        val session = source as SyncCaptureSessionImpl
        com.bumptech.glide.e_2.d("SyncCaptureSessionBase", "[$session] getSurface...done")

        // A null entry means that surface was closed. Its index selects the matching entry in
        // extra for the exception, so the two lists must stay in the same order.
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
                // This check only runs once no null is found, so a list with a null is reported as
                // closed, never as empty.
                if (surfaces.isEmpty()) {
                    return ResolvedFuture(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                }

                ContinuationHelper.immediateFuture(
                    surfaces
                )
            }
        }
    }

    @Throws(FileNotFoundException::class)
    fun loadOrientedBitmap(emitter: ResultEmitter) {
        /**
         * 1: nạp ảnh ở trạng thái limited (nhẹ hơn)
         */
        val context = source as Context
        val uri = extra as Uri
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true
        // With inJustDecodeBounds this pass decodes no pixels and only fills outWidth and
        // outHeight, so bmp is null here.
        var bmp = BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri), null, options)

        /*
        compute sample size
         */
        var w = options.outWidth
        var h = options.outHeight
        var n = 1
        while (true) {
            // Halves both sides while each half stays at least 1024, doubling n each time. A
            // 4000x3000 image gives n = 2 (decoded near 2000x1500), and 8000x6000 gives n = 4. If
            // the bounds pass failed, outWidth is -1 and n stays 1.
            if (w / 2 < 1024) break
            if (h / 2 < 1024) break
            w /= 2
            h /= 2
            n *= 2
        }

        /*
        nạp trạng thái thật
         */
        options = BitmapFactory.Options()
        options.inSampleSize = n
        // A fresh stream is opened because the bounds pass consumed the first one. bmp can still
        // be null here, and a null bitmap is then emitted as is.
        bmp = BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri), null, options)

        if (bmp != null) {
            /**
             * 2: xoay ảnh lại theo exif (mặc định ảnh được lưu ở trạng thái ban đầu (không xoay))
             */
            val inputStream = context.contentResolver.openInputStream(uri)
            var orientation = 0
            try {
                orientation = ExifReader((inputStream)!!).getAttributeInt(0, "Orientation")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val matrix = Matrix()
            /* các giá trị orientation khác giữ nguyên ảnh */
            var transformed = true
            // Standard EXIF orientations: 3 is 180°, 6 is 90°, 8 is -90°, and 2, 4, 5, 7 are their
            // mirrored forms, built by a rotation followed by postScale(-1, 1). Orientation 1 and
            // unknown values need no transform.
            when (orientation) {
                2 -> matrix.setScale(-1f, 1f)
                3 -> matrix.setRotate(180f)
                4 -> {
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }

                5 -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }

                6 -> matrix.setRotate(90f)
                7 -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }

                8 -> matrix.setRotate(-90f)
                else -> transformed = false
            }
            if (transformed) {
                try {
                    val oriented =
                        Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
                    // createBitmap may hand back the same instance, so the source is recycled only
                    // when a new bitmap was made.
                    if (oriented != bmp) {
                        bmp.recycle()
                        bmp = oriented
                    }
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                }
            }
        }
        emitter.emit(ResizedBitmap(bmp))
    }

    /**
     * Kind 11 and kind 10 go to ConfigFetchHandler. Any other kind expects a Task in extra.
     */
    override fun then(task: Task<Any?>): Any? {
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
