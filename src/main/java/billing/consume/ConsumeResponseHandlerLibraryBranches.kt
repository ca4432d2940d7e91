/*
 * Turns one finished capture into a batch of capture requests, or runs an upload step under a
 * synchronization guard, depending on which interface the instance is called through. Both roles
 * read the same three constructor fields and cast them to the types that role needs. An instance
 * must only be used through the role its fields were built for, or a cast throws
 * ClassCastException. In apply, each capture config becomes a builder, may get a buffered
 * zero-shutter-lag image, gets a template and flash options, and then all built configs are
 * submitted together.
 */
package billing.consume

// Library-only branches moved out of ConsumeResponseHandler, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import androidx.camera.core.impl.C_2
import androidx.camera.core.impl.m_2
import androidx.camera.core.impl.z_2
import buffers.ImageBlockingQueue
import capture.CameraCaptureResultImpl
import com.bumptech.glide.e_2
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import futures.TaskFuture
import app.tasks.CaptureConfigBuilder
import app.tasks.ImageMetadata
import output.CameraOutput
import results.ImageResult
import scope.ScopeProvider
import transform.ResultTransform
import transform.ResultWrapper
import tasks.r_2
import java.util.NoSuchElementException

@Suppress("UNCHECKED_CAST")
class ConsumeResponseHandler : ConsumeResponseListener, SynchronizationGuard.CriticalSection<Any?>,
    ResultTransform<TotalCaptureResult, List<Void?>> {

    // Holds the consume state map, the capture pipeline or the uploader, depending on the callback in use
    val completedStates: Any?

    // Holds the consume callback, the capture configs or the transport context
    val onConsumed: Any?
    val assetName: Int

    /**
     * Arguments are stored untyped and each override casts them, so their runtime types must match
     * the role the caller intends.
     */
    constructor(assetName: Int, completedStates: Any?, onConsumed: Any?) {
        this.completedStates = completedStates
        this.onConsumed = onConsumed
        this.assetName = assetName
    }

    /**
     * The input result is never read; the output comes only from the pipeline and config list held
     * in the fields. Returns one future per config, in config order.
     */
    override fun apply(input: TotalCaptureResult?): ImageResult<List<Void?>> {
        val pipeline = completedStates as r_2
        val futures = ArrayList<ImageResult<Void?>>()
        val configs = ArrayList<m_2>()
        for (captureConfig in onConsumed as List<m_2>) {
            val builder = CaptureConfigBuilder(captureConfig)
            var cameraOutput: CameraOutput? = null
            val template = captureConfig.c
            // Zero-shutter-lag request: try to reprocess a buffered image
            if (template == 5) {
                val zslControl = pipeline.c.k
                // A buffered image is only taken when both flags of the control are false;
                // otherwise the config falls through to the template choice below.
                if (!zslControl.b && !zslControl.a) {
                    // An empty buffer throws NoSuchElementException, which is logged and treated
                    // the same as no image.
                    val imageMetadata: ImageMetadata? = try {
                        (zslControl.g as ImageBlockingQueue).dequeue() as ImageMetadata?
                    } catch (e: NoSuchElementException) {
                        e_2.e("ZslControlImpl", "dequeueImageFromBuffer no such element")
                        null
                    }
                    if (imageMetadata != null) {
                        val writerControl = pipeline.c.k
                        val image = imageMetadata.image()
                        val imageWriter = writerControl.k as ImageWriter?
                        if (imageWriter != null && image != null) {
                            // If the writer rejects the image with IllegalStateException, the
                            // image's result is not used and the config gets a template instead.
                            var queued = true
                            try {
                                imageWriter.queueInputImage(image)
                            } catch (e: IllegalStateException) {
                                e_2.e(
                                    "ZslControlImpl",
                                    "enqueueImageToImageWriter throws IllegalStateException = ${e.message}"
                                )
                                queued = false
                            }
                            if (queued) {
                                val info = imageMetadata.info()
                                // Only a CameraCaptureResultImpl supplies an output; any other
                                // info leaves cameraOutput null.
                                if (info is CameraCaptureResultImpl) {
                                    cameraOutput = info.result
                                }
                            }
                        }
                    }
                }
            }
            if (cameraOutput != null) {
                builder.cameraOutput = cameraOutput
            } else {
                // Examples: with pipeline.a 3 and e false, every config gets 4. Otherwise a config
                // with template 1 gets -1 and keeps the builder's template, while template -1, or
                // a 5 whose image was not reused, gets 2.
                val templateType = if (pipeline.a == 3 && !pipeline.e) {
                    4
                } else if (template != -1 && template != 5) {
                    -1
                } else {
                    2
                }
                if (templateType != -1) {
                    builder.templateType = templateType
                }
            }
            val aeModeOverride = pipeline.d
            // The flash option is added only for assetName 0, and only when both flags are set.
            if (aeModeOverride.armed && assetName == 0 && aeModeOverride.enabled) {
                val options = z_2.h()
                // 3 is CONTROL_AE_MODE_ON_ALWAYS_FLASH
                options.o(v.a_2.I(CaptureRequest.CONTROL_AE_MODE), 3)
                builder.addOptions(v.a_2(C_2.c(options), 2))
            }
            // The future is created before build is called, so it is given the builder itself, not
            // the built config.
            futures.add(TaskFuture.from(com.google.firebase.sessions.NativeAdKeeper(pipeline, builder)))
            configs.add(builder.build())
        }
        // All configs are handed over in one call after the loop, so none are submitted if any
        // earlier step throws.
        pipeline.c.m(configs)
        // The wrapper receives a copy of the futures list.
        return ResultWrapper(ArrayList(futures), true, ScopeProvider.provide())
    }

    /**
     * In this role completedStates must be an Uploader and onConsumed a TransportContext;
     * assetName is passed through unchanged as the index.
     */
    override fun execute(): Any? {
        val index = assetName
        return Uploader.f(completedStates as Uploader, onConsumed as TransportContext, index)
    }
}
