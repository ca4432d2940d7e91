/*
 * Collects standalone helpers: the corners of a rotated box, a flash-availability read from camera
 * characteristics, ad-session state guards, reflective module construction, directional focus
 * geometry over rectangles, a coroutine start wrapper, JSON encoder and decoder casts, an XML
 * attribute kind check and descriptor unwrapping. The focus-geometry functions build on each
 * other: beamBeats calls isOverlappingInDirection for both candidates and getDirectionalGap for
 * its final distance test. All five accept only the four View.FOCUS_ constants and throw
 * IllegalArgumentException for any other value. The session guards chain, so ensureSessionStarted
 * also runs ensureSessionNotFinished.
 */
package app.tasks

// Library-only branches moved out of ViewHelpers, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import ads.AdSessionState
import android.hardware.camera2.CameraCharacteristics
import android.util.TypedValue
import animation.ValueKind
import camera.CharacteristicsWrapper
import com.bumptech.glide.e_2
import com.google.android.gms.internal.mlkit_vision_text_common.zzf
import com.iab.omid.library.mmadbridge.adsession.Owner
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
import quirks.DeviceQuirks
import quirks.FlashAvailabilityQuirk
import reflect.ClassRef
import serialization.ContextDescriptor
import serialization.Descriptor
import values.UnitValue
import java.lang.reflect.InvocationTargetException
import java.nio.BufferUnderflowException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import org.xmlpull.v1.XmlPullParserException
/**
 * A subclass must implement both callbacks: one taking a SessionSettings value and one taking a
 * Throwable.
 */
abstract class ViewHelpers {
    abstract fun onEvent(event: SessionSettings)
    abstract fun onFailure(throwable: Throwable)
}
/**
 * Rotates about the first corner (zza, zzb) by zze degrees: corner 1 is zzc along the rotated
 * axis, corner 2 is zzd further along the perpendicular, and corner 3 closes the parallelogram.
 * Example: zza 0, zzb 0, zzc 10, zzd 5, zze 90 gives sin 1 and cos near 0, so the corners are
 * (0,0), (0,10), (-5,10) and (-5,0).
 */
fun zzf.getRotatedCorners(): List<Point?> {
    val corners = arrayOfNulls<Point>(4)
    val angleSin = sin(Math.toRadians(zze.toDouble()))
    val angleCos = cos(Math.toRadians(zze.toDouble()))
    corners[0] = Point(zza, zzb)
    corners[1] = Point(
        (zza + zzc * angleCos).toInt(),
        (zzb + zzc * angleSin).toInt()
    )
    // Corner 2 is stepped from corner 1's already truncated coordinates, so any rounding in corner
    // 1 carries into it.
    corners[2] = Point(
        (corners[1]!!.x - zzd * angleSin).toInt(),
        (corners[1]!!.y + zzd * angleCos).toInt()
    )
    // Corner 0 plus corner 2 minus corner 1 uses integers only, so no further rounding is added to
    // the last corner.
    corners[3] = Point(
        corners[0]!!.x + corners[2]!!.x - corners[1]!!.x,
        corners[0]!!.y + corners[2]!!.y - corners[1]!!.y
    )
    return corners.asList()
}

/**
 * Returns the FLASH_INFO_AVAILABLE value, or false when the key is absent. Only when
 * FlashAvailabilityQuirk is present in DeviceQuirks.all is the read guarded, so that a
 * BufferUnderflowException yields false; without the quirk, that exception propagates.
 */
fun hasFlashUnit(cameraCharacteristics: CharacteristicsWrapper): Boolean {
    var hasFlashUnit = false
    val potentialFlashUnit: Boolean? = if (DeviceQuirks.all.get(FlashAvailabilityQuirk::class.java) != null) {
        e_2.d(
            "FlashAvailability", "Device has quirk " +
                    FlashAvailabilityQuirk::class.java.simpleName + ". Checking for flash" +
                    " availability safely..."
        )
        try {
            cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
        } catch (bue: BufferUnderflowException) {
            // Returns the initial false straight away, skipping the null check and the assignment
            // below.
            return hasFlashUnit
        }
    } else {
        cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
    }
    // A null value means the key was missing, and the result stays false.
    if (potentialFlashUnit == null) {
        e_2.D("FlashAvailability", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
    }
    if (potentialFlashUnit != null) {
        hasFlashUnit = potentialFlashUnit
    }
    return hasFlashUnit
}

/**
 * Throws unless the impression owner equals Owner.NATIVE; a null owner fails too, because it is
 * compared with a non-null constant.
 */
fun AdSessionState.validateImpressionOwner() {
    val currentSettings = settings
    if (Owner.NATIVE != currentSettings.impressionOwner as Owner?) {
        throw IllegalStateException("Impression event is not " + "expected from the Native AdSession")
    }
}

/**
 * Started is checked first, so a session that was never started reports "not started" even if it
 * is also marked finished.
 */
fun AdSessionState.ensureSessionStarted() {
    if (!started) {
        throw IllegalStateException("AdSession is not started")
    }
    ensureSessionNotFinished()
}

fun AdSessionState.ensureSessionNotFinished() {
    if (finished) {
        throw IllegalStateException("AdSession is finished")
    }
}
/**
 * Loads the class by name and builds it through its declared no-argument constructor. A missing
 * class becomes IllegalArgumentException, and each of the four reflective failures goes through
 * throwGlideModuleError, which wraps it in a RuntimeException.
 */
fun instantiateGlideModule(name: String) {
    val clazz = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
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

/**
 * Returning Nothing lets each catch branch above act as an expression inside the val initializer;
 * the class is named in the message, and the cause is kept in the chain.
 */
fun throwGlideModuleError(
    clazz: Class<*>,
    e: ReflectiveOperationException
): Nothing {
    throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
}
/**
 * Distance from rect1's leading edge to rect2's near edge, clamped to 0 when they overlap or rect2
 * lies behind. Example: FOCUS_LEFT with rect1.left 100 and rect2.right 60 gives 40; rect2.right
 * 120 gives 0.
 */
fun getDirectionalGap(direction: Int, rect1: Rect, rect2: Rect): Int {
    return when (direction) {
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
        // Example for LEFT: source spanning 100 to 200 and dest spanning 50 to 150 gives true. A
        // dest spanning 100 to 150 fails, because the left edges are equal.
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
        // Horizontal moves compare vertical extents, and vertical moves compare horizontal
        // extents. The comparisons are inclusive, so touching edges count: source top 0 and bottom
        // 100 with destination top 100 gives true.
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
        // Integer halving truncates odd sizes before subtracting. Example: source top 0 and height
        // 100 (centre 50) with candidate top 30 and height 41 (centre 30 + 20 = 50) gives 0.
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

/**
 * True only when rect1 is in the source's beam and rect2 is not, and then either rect2 is not
 * fully ahead of the source, or the move is horizontal, or (for up and down) rect1's gap is below
 * rect2's far-edge distance.
 */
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
        // Rect2 counts as ahead only when it lies entirely past the source's leading edge;
        // touching that edge still counts.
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
    // max(1, …) keeps the threshold positive, so a gap of 0 still wins when the far-edge distance
    // is 0. Example for UP: source.top 200 and rect1.bottom 150 give a gap of 50; rect2.top 120
    // gives 80 and rect1 wins, while rect2.top 180 gives 20 and rect1 loses.
    return getDirectionalGap(direction, source, rect1) < max(1, farEdgeDistance)
}

/**
 * Starts the block with the given receiver; a failure while starting is passed
 * to the completion and rethrown.
 */
fun startCoroutineSafely(block: SuspendBlock, receiver: Any?, completion: Resumable) {
    try {
        // Creates the coroutine from block, receiver and completion, passes it through
        // intercepted, then resumes it with UnitValue.INSTANCE. A throwable from any of these
        // three calls reaches the catch.
        DispatchedResume.resumeCancellable(
            CoroutineIntrinsics.intercepted(
                CoroutineIntrinsics.createUnintercepted(block, receiver, completion)
            ),
            UnitValue.INSTANCE,
            null
        )
    } catch (exception: Throwable) {
        completion.resumeWith(kotlin.b_2.a(exception))
        throw exception
    }
}
/**
 * as? gives null for any other encoder type, so the elvis throws IllegalStateException naming the
 * runtime class.
 */
fun ValueEncoder.asJsonEncoder(): JsonValueEncoder {
    return this as? JsonValueEncoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${this::class}")
}

/**
 * Mirrors asJsonEncoder for decoders, with the same failure message shape.
 */
fun ValueDecoder.asJsonDecoder(): JsonValueDecoder {
    return this as? JsonValueDecoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${this::class}"
    )
}
/**
 * Returns the kind already recorded, or attr if none was. A non-null old that is not the same
 * instance as attr (an identity check) throws, reporting both names and attrValue.data.
 */
@Throws(XmlPullParserException::class)
fun checkTypeConsistency(attrValue: TypedValue, old: ValueKind?, attr: ValueKind?, oldName: String?, newName: String?): ValueKind? {
    if (old != null && old !== attr) {
        throw XmlPullParserException("Type is $oldName but found $newName: ${attrValue.data}")
    }
    return old ?: attr
}

/**
 * Recurses through NullableDescriptor layers until a ContextDescriptor yields its kClass; any
 * other descriptor gives null. Example: a nullable wrapping a nullable that wraps a context
 * descriptor returns the context's kClass.
 */
fun Descriptor.unwrapSerializerContext(): ClassRef<*>? {
    return if (this is ContextDescriptor) this.kClass
    else if (this is NullableDescriptor) this.original.unwrapSerializerContext()
    else null
}

// Moved out of ViewHelpers, kept out of the build: nothing in the app calls it and tags.ViewTagData
// is no app class (imports it used: tags.ViewTagData, com.jalbenex.objectremover.app.R). Moved verbatim.
fun View.setViewTagData(data: ViewTagData) {
    // Stores data under the R.id.device_data key, so getTag with the same id reads it back.
    setTag(R.id.device_data, data)
}
