/*
 * One class implements many single-method callback interfaces, so one instance can be passed
 * wherever any of them is expected. The constructor's kind is its only state. It chooses a branch
 * only in then, extract and the Any?-taking apply; every other override ignores it. Most branches
 * just cast the argument and delegate to a library call.
 */
package app.tasks

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.text.Editable
import android.util.Log
import android.view.Surface
import android.view.View
import androidx.camera.core.c_2
import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.u_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.vungle.ads.internal.util.f_2
import com.vungle.ads.internal.util.g_2
import executors.ExecutorProvider
import functions.Mapper
import session.CaptureStates
import surfaces.SurfaceReleaser
import java.io.InputStream
import java.io.ObjectInputStream

/**
 * kind never changes after construction, so each instance always takes the same branch of every
 * kind-based method.
 */
class CallbackAdapter(val kind: Int) : t_2, Mapper<Any?, Any?>, SurfaceRequestHandler, OnApplyWindowInsetsListener,
    ConsumeResponseListener, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter,
    LibraryVersionComponent.VersionExtractor<Context>, Transformer<Any?, Any?>,
    SuccessContinuation<Any?, Any?>, f_2 {
    @Suppress("UNCHECKED_CAST")
    override fun then(config: Any?): Task<Any?> {
        // With kind 15 the input must be a ConfigContainer and goes to c. With 16 it goes to e,
        // and any other kind, 0 included, goes to f; both expect a FetchResponse. A wrong input
        // type throws ClassCastException, and the returned task's type is not checked.
        return when (kind) {
            15 -> FirebaseRemoteConfig.c(config as ConfigContainer)
            16 -> FirebaseRemoteConfig.e(config as ConfigFetchHandler.FetchResponse)
            else -> FirebaseRemoteConfig.f(config as ConfigFetchHandler.FetchResponse)
        } as Task<Any?>
    }
    override fun onSurfaceRequested(request: NavScreenBindingBase) {
        val surfaceTexture = SurfaceTexture(0)
        // The buffer takes the requested resolution, so a 1920x1080 request gets 1920x1080
        // buffers.
        surfaceTexture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        // Detaching means the texture can later be attached to another GL context with
        // attachToGLContext.
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        // The surface and its texture are passed on together, so this method keeps no reference to
        // either once it returns.
        request.provideSurface(
            surface, ExecutorProvider.defaultExecutor(), SurfaceReleaser(surface, surfaceTexture)
        )
    }
    override fun extract(context: Context): String {
        // kind 10 maps to c, 11 to b, 12 to d, and anything else to a.
        return when (kind) {
            10 -> FirebaseCommonRegistrar.c(context)
            11 -> FirebaseCommonRegistrar.b(context)
            12 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        // Only logs the result; the purchase token is not used.
        Log.d(
            "BillingManager",
            "queryPurchases: consumeProduct: Status Code: " + billingResult.responseCode
                    + " -- " + billingResult.debugMessage
        )
    }
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsetsCompat.a.f(7)
        // setPadding replaces all four existing padding values with the insets read above.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        // Returns the same insets object unchanged, so the view's children still receive it.
        return windowInsetsCompat
    }
    override fun provideObjectInputStream(inputStream: InputStream): ObjectInputStream {
        return g_2.a(inputStream)
    }
    override fun countLength(editable: Editable?): Int {
        return TextInputLayout.b(editable)
    }
    override fun apply(t: Any?): Any? {
        // kind 14 returns what DataTransportCrashlyticsReportSender.a gives for the report. kind
        // 19 always returns true. kind 21 reports whether any element equals true.
        return when (kind) {
            1 -> {
                val processors = t as List<*>?
                val defaults = c_2.B
                null
            }
            14 -> {
                val result = t as CrashlyticsReport?
               DataTransportCrashlyticsReportSender.a(result)
            }
            19 -> {
                t as Void?
                true
            }
            21 -> {
                (t as List<*>).contains(true)
            }
            else -> {
                val captureResult = t as TotalCaptureResult?
                val captureState = CaptureStates.state
                false
            }
        }
    }

    override fun apply(cornerSize: CornerSize): CornerSize {
        return MaskableFrameLayout.a(cornerSize)

    }

    override fun a(imageReader: u_2) {
        try {
            // use closes the acquired object after the log line, even if logging throws.
            imageReader.a().use { image ->
                Log.d(
                    "ImageCapture",
                    "Discarding ImageProxy which was inadvertently acquired: $image"
                )
            }
        } catch (e: IllegalStateException) {
            // The exception is logged here and not rethrown, so callers of a never see it.
            Log.e("ImageCapture", "Failed to acquire latest image.", e)
        }
    }
}
