package app.tasks

import ads.AdSessionState
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ValueKind
import camera.CharacteristicsWrapper
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
import com.google.android.gms.internal.mlkit_vision_text_common.zzf
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.iab.omid.library.mmadbridge.adsession.Owner
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.utils.saveBitmapToCache
import common.FormData
import compat.ContextResources
import config.SessionSettings
import coroutines.Resumable
import descriptors.NullableDescriptor
import dispatch.DispatchedResume
import encoding.ValueDecoder
import encoding.ValueEncoder
import functions.SuspendBlock
import intrinsics.CoroutineIntrinsics
import json.JsonValueDecoder
import json.JsonValueEncoder
import network.AutoDetectRequest
import network.ContentFactory
import quirks.DeviceQuirks
import quirks.FlashAvailabilityQuirk
import reflect.ClassRef
import serialization.ContextDescriptor
import serialization.Descriptor
import tags.ViewTagData
import values.UnitValue
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.InvocationTargetException
import java.nio.BufferUnderflowException
import java.util.Stack
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import org.xmlpull.v1.XmlPullParserException

var slotA: Int = 0
var slotB: Int = 0
var slotC: Int = 0
var slotD: Int = 0
var slotE: Int = 0
var slotF: Int = 0
var slotG: Int = 0
var slotH: Int = 0
var slotI: Int = 0
var slotJ: Int = 0
var slotK: Int = 1
var slotL: Int = 0
var slotM: Int = 0
var slotN: Int = 0
var slotO: Int = 0
var slotP: Int = 0
var slotQ: Int = 0
var slotR: Int = 0
var slotS: Int = 1
var slotT: Int = 1
var slotU: Int = 1
var adUnitId: String = "ca-app-pub-0000000000000000/0000000000"

fun ImageView.disableIcon() {
    isEnabled = false
    setColorFilter(context.resources.getColor(2131099790))
}

fun ImageView.enableIcon() {
    isEnabled = true
    context.resources.getColor(2131099724).let { setColorFilter(it) }
}

fun TextView.applyEnabledButtonStyle() {
    background = ContextResources.getDrawable(
        context, 2131231013
    )
    setTextColor(ContextResources.getColor(context, 2131099683))
    // Index 0 is the start drawable; the view must have one, since setTint is called on it without
    // a null check.
    compoundDrawablesRelative[0].setTint(ContextResources.getColor(context, 2131099683))
}

fun TextView.applyDisabledButtonStyle() {
    background =
        ContextResources.getDrawable(context, 2131231014)
    setTextColor(ContextResources.getColor(context, 2131099782))
    compoundDrawablesRelative[0].setTint(
        ContextResources.getColor(
            context, 2131099782
        )
    )
}

fun applySelectedStyle(textView: TextView, view: View) {
    textView.setTextColor(textView.context.resources.getColor(2131099788))
    // Index 1 is the top drawable; the safe call skips styling when it is absent.
    textView.compoundDrawablesRelative[1]?.setColorFilter(
        textView.context.resources
            .getColor(2131099788, null),
        PorterDuff.Mode.SRC_IN
    )
    view.setBackgroundColor(
        view.context.resources
            .getColor(2131099788)
    )
}

fun applyDisabledStyle(textView: TextView, view: View) {
    textView.setTextColor(ContextResources.getColor(textView.context, 2131099738))
    textView.compoundDrawablesRelative[1]?.setColorFilter(
        textView.context.resources
            .getColor(2131099738, null),
        PorterDuff.Mode.SRC_IN
    )
    view.setBackgroundColor(view.context.resources.getColor(2131099738))
}

fun ShapeableImageView.resetDisabledImageStyle() {
    setBackgroundColor(context.resources.getColor(2131099737))
    setColorFilter(resources.getColor(2131099794))
}

fun ImageView.setDisabledImage() {
    setImageResource(2131231089)
    isEnabled = false
}

fun ImageView.setEnabledIcon() {
    isEnabled = true
    setImageResource(2131231060)
}

fun ShapeableImageView.resetImageStyle() {
    setBackgroundColor(context.resources.getColor(2131099788))
    setColorFilter(Color.BLACK)
}

fun Activity.buildImageAndMaskParts(
    userImagesList: Stack<Bitmap>,
    bitmap: Bitmap
): Pair<AutoDetectRequest, AutoDetectRequest>? {
    // Returns null when there is no image or the top one has been recycled; peek leaves the stack
    // unchanged.
    if (userImagesList.isEmpty()) return null
    val peekImage = userImagesList.peek()
    if (peekImage.isRecycled) return null
    val saveImageInCache = saveBitmapToCache(this, peekImage)
    // The mask always uses the same name in the cache directory; createNewFile leaves an existing
    // file in place, and the stream then truncates it, so each call overwrites the previous mask.
    val maskFile = File(cacheDir, "mask.png")
    maskFile.createNewFile()
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 10 has no effect on the bytes written.
    bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream)
    val byteArray = stream.toByteArray()
    FileOutputStream(maskFile).apply {
        write(byteArray)
        flush()
        close()
    }
    val imageBody = ContentFactory.Companion.fromFile(
        saveImageInCache, c_2.i0("image/*")
    )
    val imagePart = FormData.part("image", saveImageInCache.name, imageBody)
    val maskBody = ContentFactory.Companion.fromFile(
        maskFile, c_2.i0("image/*")
    )
    val maskPart = FormData.part("mask", maskFile.name, maskBody)
    return Pair(imagePart, maskPart)
}

fun Activity.buildImagePart(userImagesList: Stack<Bitmap>): AutoDetectRequest? {
    if (userImagesList.isEmpty()) return null
    // The stack may hold a null entry, which also gives null.
    val peekImage = userImagesList.peek() ?: return null
    val saveImageInCache = saveBitmapToCache(this, peekImage)
    val imageBody = ContentFactory.Companion.fromFile(
        saveImageInCache, c_2.i0("image/*")
    )
    return FormData.part("image", saveImageInCache.name, imageBody)
}

fun cropBitmap(originalBitmap: Bitmap, boundingBox: Rect): Bitmap? {
    val boxStartX = boundingBox.left
    val boxStartY = boundingBox.top
    val boxWidth = boundingBox.width()
    val boxHeight = boundingBox.height()
    // Any box reaching past an edge gives null rather than an exception; on a 100x100 bitmap, left
    // 90 with width 20 fails because 90 + 20 > 100.
    if (boxStartX < 0 || boxStartY < 0 || boxStartX + boxWidth > originalBitmap.width ||
        boxStartY + boxHeight > originalBitmap.height
    ) {
        return null
    }
    return Bitmap.createBitmap(
        originalBitmap, boxStartX, boxStartY, boxWidth, boxHeight
    )
}

abstract class ViewHelpers {
    abstract fun onEvent(event: SessionSettings)
    abstract fun onFailure(throwable: Throwable)
}

fun View.setViewTagData(data: ViewTagData) {
    // The value is keyed by R.id.device_data, so it does not replace the view's plain tag.
    setTag(R.id.device_data, data)
}

fun getBoundingBox(polygon: List<Point>): Rect {
    var xMin = Int.MAX_VALUE
    var xMax = Int.MIN_VALUE
    var yMin = Int.MAX_VALUE
    var yMax = Int.MIN_VALUE
    for (point in polygon) {
        xMin = Math.min(xMin, point.x)
        xMax = Math.max(xMax, point.x)
        yMin = Math.min(yMin, point.y)
        yMax = Math.max(yMax, point.y)
    }
    // An empty list leaves the extremes untouched, giving left and top Int.MAX_VALUE and right and
    // bottom Int.MIN_VALUE.
    return Rect(xMin, yMin, xMax, yMax)
}

fun zzf.getRotatedCorners(): List<Point?> {
    val corners = arrayOfNulls<Point>(4)
    // zze is taken as degrees, so it is converted to radians before sin and cos.
    val angleSin = sin(Math.toRadians(zze.toDouble()))
    val angleCos = cos(Math.toRadians(zze.toDouble()))
    corners[0] = Point(zza, zzb)
    // Corner 1 lies zzc along the angle from corner 0, and corner 2 lies zzd perpendicular to that
    // from corner 1; each toInt truncates toward zero.
    corners[1] = Point(
        (zza + zzc * angleCos).toInt(),
        (zzb + zzc * angleSin).toInt()
    )
    corners[2] = Point(
        (corners[1]!!.x - zzd * angleSin).toInt(),
        (corners[1]!!.y + zzd * angleCos).toInt()
    )
    // The fourth corner completes the parallelogram as corner 0 plus corner 2 minus corner 1, so
    // it reuses the truncated points rather than recomputing from the angle.
    corners[3] = Point(
        corners[0]!!.x + corners[2]!!.x - corners[1]!!.x,
        corners[0]!!.y + corners[2]!!.y - corners[1]!!.y
    )
    return corners.asList()
}

fun hasFlashUnit(cameraCharacteristics: CharacteristicsWrapper): Boolean {
    var hasFlashUnit = false
    // On devices with the quirk, reading the key can throw BufferUnderflowException, which is
    // caught and reported as no flash.
    val potentialFlashUnit: Boolean? = if (DeviceQuirks.all.get(FlashAvailabilityQuirk::class.java) != null) {
        e_2.d(
            "FlashAvailability", "Device has quirk " +
                    FlashAvailabilityQuirk::class.java.simpleName + ". Checking for flash" +
                    " availability safely..."
        )
        try {
            cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
        } catch (bue: BufferUnderflowException) {
            return hasFlashUnit
        }
    } else {
        cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
    }
    // A missing key reads as null, and the result stays false.
    if (potentialFlashUnit == null) {
        e_2.D("FlashAvailability", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
    }
    if (potentialFlashUnit != null) {
        hasFlashUnit = potentialFlashUnit
    }
    return hasFlashUnit
}

fun AdSessionState.validateImpressionOwner() {
    val currentSettings = settings
    // Only a native impression owner passes; any other owner, or none, throws.
    if (Owner.NATIVE != currentSettings.impressionOwner as Owner?) {
        throw IllegalStateException("Impression event is not " + "expected from the Native AdSession")
    }
}

fun AdSessionState.ensureSessionStarted() {
    if (!started) {
        throw IllegalStateException("AdSession is not started")
    }
    // The started check runs first, so a session that is both started and finished fails with the
    // finished message.
    ensureSessionNotFinished()
}

fun AdSessionState.ensureSessionNotFinished() {
    if (finished) {
        throw IllegalStateException("AdSession is finished")
    }
}

fun startPulseAnimation(view: MaterialButton) {
    val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f)
    val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
    // The view is made visible before the animator starts so the first frame is shown.
    view.visibility = View.VISIBLE
    val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
    animator.duration = 750
    // The scale runs 1 to 1.2 to 1 over 750 ms, and reverse repeats trace the same path, so the
    // pulse repeats until the animator is cancelled.
    animator.repeatCount = ObjectAnimator.INFINITE
    animator.repeatMode = ObjectAnimator.REVERSE
    animator.start()
}

fun instantiateGlideModule(name: String) {
    val clazz = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
        // throwGlideModuleError returns Nothing, so every catch branch leaves module typed as the
        // created instance.
        throwGlideModuleError(clazz, e)
    } catch (e: InvocationTargetException) {
        throwGlideModuleError(clazz, e)
    } catch (e: InstantiationException) {
        throwGlideModuleError(clazz, e)
    } catch (e: IllegalAccessException) {
        throwGlideModuleError(clazz, e)
    }
    // Every created instance is rejected
    throw RuntimeException(Strings.prefixed(module, "Expected instanceof GlideModule, but found: "))
}

fun throwGlideModuleError(
    clazz: Class<*>,
    e: ReflectiveOperationException
): Nothing {
    throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
}

// Utility functions for clamping values
fun clampFloat(value: Float, min: Float, max: Float): Float {
    // If value is NaN both comparisons are false and NaN is returned; if min exceeds max, low
    // values return min.
    if (value < min) {
        return min
    }
    if (value > max) {
        return max
    }
    return value
}

fun clampInt(value: Int, min: Int, max: Int): Int {
    if (value < min) {
        return min
    }
    if (value > max) {
        return max
    }
    return value
}

fun getDirectionalGap(direction: Int, rect1: Rect, rect2: Rect): Int {
    return when (direction) {
        // Overlapping rectangles give a gap of 0, never a negative value; for FOCUS_LEFT with
        // rect1.left 100 and rect2.right 120 the result is 0.
        View.FOCUS_LEFT -> max(0, rect1.left - rect2.right)
        View.FOCUS_UP -> max(0, rect1.top - rect2.bottom)
        View.FOCUS_RIGHT -> max(0, rect2.left - rect1.right)
        View.FOCUS_DOWN -> max(0, rect2.top - rect1.bottom)
        else -> throw IllegalArgumentException(
            "direction must be one of " +
                    "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
        )
    }
}

/**
 * Determines if one rectangle is strictly in the direction from another
 * rectangle.
 */
fun isStrictlyInDirection(direction: Int, source: Rect, dest: Rect): Boolean {
    return when (direction) {
        // dest must extend past source in the direction and also start beyond source's own leading
        // edge; the same pattern holds for the other three directions.
        View.FOCUS_LEFT -> (source.right > dest.right || source.left >= dest.right) && source.left > dest.left
        View.FOCUS_RIGHT -> (source.left < dest.left || source.right <= dest.left) && source.right < dest.right
        View.FOCUS_UP -> (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top
        View.FOCUS_DOWN -> (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom
        else -> throw IllegalArgumentException(
            "direction must be one of " +
                    "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
        )
    }
}

/**
 * Whether the destination rectangle lies in the beam the source rectangle casts
 * in the given direction.
 */
fun isOverlappingInDirection(direction: Int, source: Rect, destination: Rect): Boolean {
    return when (direction) {
        // Comparisons are inclusive, so a rectangle that only touches the beam edge counts as
        // inside it.
        View.FOCUS_LEFT, View.FOCUS_RIGHT -> destination.bottom >= source.top && destination.top <= source.bottom
        View.FOCUS_UP, View.FOCUS_DOWN -> destination.right >= source.left && destination.left <= source.right
        else -> throw IllegalArgumentException(
            "direction must be one of " +
                    "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
        )
    }
}

/**
 * Find the distance on the minor axis w/respect to the direction to the best candidate.
 */
fun getCenterOffset(direction: Int, source: Rect, candidate: Rect): Int {
    return when (direction) {
        // Centers use integer division, so odd sizes round each center down before the difference
        // is taken.
        View.FOCUS_LEFT, View.FOCUS_RIGHT -> abs(
            source.top + source.height() / 2 - (candidate.top + candidate.height() / 2)
        )
        View.FOCUS_UP, View.FOCUS_DOWN -> abs(
            source.left + source.width() / 2 - (candidate.left + candidate.width() / 2)
        )
        else -> throw IllegalArgumentException(
            "direction must be one of " +
                    "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
        )
    }
}

fun beamBeats(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
    val rect1InSrcBeam = isOverlappingInDirection(direction, source, rect1)
    val rect2InSrcBeam = isOverlappingInDirection(direction, source, rect2)

    // if rect1 isn't exclusively in the src beam, it doesn't win
    if (rect2InSrcBeam || !rect1InSrcBeam) {
        return false
    }

    // we know rect1 is in the beam, and rect2 is not

    // if rect1 is to the direction of, and rect2 is not, rect1 wins.
    // for example, for direction left, if rect1 is to the left of the source
    // and rect2 is below, then take rect1.
    val rect2InDirection = when (direction) {
        View.FOCUS_LEFT -> source.left >= rect2.right
        View.FOCUS_UP -> source.top >= rect2.bottom
        View.FOCUS_RIGHT -> source.right <= rect2.left
        View.FOCUS_DOWN -> source.bottom <= rect2.top
        else -> throw IllegalArgumentException(
            "direction must be one of " +
                    "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
        )
    }
    if (!rect2InDirection) {
        return true
    }

    // horizontal moves are decided by the beam alone
    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
        return true
    }

    // otherwise rect1 must be closer than the far edge of rect2
    val farEdgeDistance = when (direction) {
        View.FOCUS_LEFT -> source.left - rect2.left
        View.FOCUS_UP -> source.top - rect2.top
        View.FOCUS_RIGHT -> rect2.right - source.right
        View.FOCUS_DOWN -> rect2.bottom - source.bottom
        else -> throw IllegalArgumentException(
            "direction must be one of " +
                    "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
        )
    }
    // The final test compares the gap to rect1 with the distance to rect2's far edge, floored at 1
    // so a zero or negative distance still admits a touching rect1. For FOCUS_UP with source.top
    // 100, rect1.bottom 80 and rect2.top 50, the gap is 20 and the far edge is 50, so rect1 wins.
    return getDirectionalGap(direction, source, rect1) < max(1, farEdgeDistance)
}

/**
 * Starts the block with the given receiver; a failure while starting is passed
 * to the completion and rethrown.
 */
fun startCoroutineSafely(block: SuspendBlock, receiver: Any?, completion: Resumable) {
    try {
        DispatchedResume.resumeCancellable(
            CoroutineIntrinsics.intercepted(
                CoroutineIntrinsics.createUnintercepted(block, receiver, completion)
            ),
            UnitValue.INSTANCE,
            null
        )
    } catch (exception: Throwable) {
        // The completion receives the failure before it is rethrown, so both the completion and
        // the caller see it.
        completion.resumeWith(kotlin.b_2.a(exception))
        throw exception
    }
}

fun showLayout(view: ConstraintLayout) {
    view.visibility = View.VISIBLE
}

fun hideView(view: View) {
    view.visibility = View.GONE
}

fun makeLayoutInvisible(view: ConstraintLayout) {
    view.visibility = View.INVISIBLE
}

fun makeViewInvisible(view: View) {
    view.visibility = View.INVISIBLE
}

fun showView(view: View) {
    view.visibility = View.VISIBLE
}

fun ValueEncoder.asJsonEncoder(): JsonValueEncoder {
    // A safe cast keeps the failure as IllegalStateException naming the actual encoder class
    // instead of a ClassCastException.
    return this as? JsonValueEncoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${this::class}")
}

fun ValueDecoder.asJsonDecoder(): JsonValueDecoder {
    return this as? JsonValueDecoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${this::class}"
    )
}

fun objectsEqual(a: Any?, b: Any?): Boolean {
    // Two nulls match through identity, and a null against a non-null value is always false.
    return a === b || a != null && a == b
}

fun checkNotNull(reference: Any?, errorMessage: String?) {
    if (reference == null) {
        throw IllegalArgumentException(errorMessage)
    }
}

fun checkNotEmpty(s: String?, errorMessage: String?) {
    if (TextUtils.isEmpty(s)) {
        throw IllegalArgumentException(errorMessage)
    }
}

@Throws(XmlPullParserException::class)
fun checkTypeConsistency(attrValue: TypedValue, old: ValueKind?, attr: ValueKind?, oldName: String?, newName: String?): ValueKind? {
    // Kinds are compared by identity; the first non-null kind becomes the reference for later
    // attributes.
    if (old != null && old !== attr) {
        throw XmlPullParserException("Type is $oldName but found $newName: ${attrValue.data}")
    }
    return old ?: attr
}

fun Descriptor.unwrapSerializerContext(): ClassRef<*>? {
    // Nullable wrappers are unwrapped recursively until a context descriptor yields its class; any
    // other descriptor gives null.
    return if (this is ContextDescriptor) this.kClass
    else if (this is NullableDescriptor) this.original.unwrapSerializerContext()
    else null
}
