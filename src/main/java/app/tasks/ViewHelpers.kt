/*
 * Top-level Android view helpers toggle enabled and disabled looks on icons, buttons and tab-like
 * views, switch view visibility, and run a pulsing scale animation. Separate helpers turn the
 * newest bitmap on a Stack into OkHttp multipart parts, optionally with a mask. Polygon points can
 * be reduced to a bounding Rect, and cropBitmap cuts that Rect out of a bitmap when it fits. The
 * file also has small clamping, equality and argument-check utilities.
 */
package app.tasks

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.utils.saveBitmapToCache
import androidx.core.content.ContextCompat
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Stack

var splashNativeSlot: Int = 0
var saveInterSlot: Int = 0
var homeInterSlot: Int = 0
var secondHomeInterSlot: Int = 0
var removeBgInterSlot: Int = 0
var boardingNativeSlot: Int = 0
var closeInAppInterSlot: Int = 0
var nativeSlot: Int = 0
var splashPremiumInterSlot: Int = 0
var weeklyOfferSlot: Int = 0
var enhanceAdSlot: Int = 1
var homeNativeSlot: Int = 0
var enhancePreviewSlot: Int = 0
var galleryNativeSlot: Int = 0
var enhanceSaveInterSlot: Int = 0
var editorBannerSlot: Int = 0
var subsDialogMode: Int = 0
var ratingDialogSlot: Int = 0
var homeInterInterval: Int = 1
var shareNativeSlot: Int = 1
var saveOfferDialogSlot: Int = 1
var adUnitId: String = "ca-app-pub-0000000000000000/0000000000"

/**
 * Counterpart of enableIcon: the flag and the tint change together, so a later enableIcon fully
 * restores the icon.
 */
fun ImageView.disableIcon() {
    isEnabled = false
    setColorFilter(context.resources.getColor(2131099790))
}

fun ImageView.enableIcon() {
    isEnabled = true
    context.resources.getColor(2131099724).let { setColorFilter(it) }
}

/**
 * Tints compoundDrawablesRelative[0], the start drawable, with the text color, so the TextView
 * needs a start drawable set before this is called; applyDisabledButtonStyle has the same
 * requirement.
 */
fun TextView.applyEnabledButtonStyle() {
    background = ContextCompat.getDrawable(
        context, 2131231013
    )
    setTextColor(ContextCompat.getColor(context, 2131099683))
    compoundDrawablesRelative[0].setTint(ContextCompat.getColor(context, 2131099683))
}

fun TextView.applyDisabledButtonStyle() {
    background =
        ContextCompat.getDrawable(context, 2131231014)
    setTextColor(ContextCompat.getColor(context, 2131099782))
    compoundDrawablesRelative[0].setTint(
        ContextCompat.getColor(
            context, 2131099782
        )
    )
}

/**
 * Index 1 of compoundDrawablesRelative is the top drawable, and the safe call skips tinting when
 * there is none. SRC_IN repaints the drawable in the color and keeps its alpha shape. The
 * companion view gets the same color, so the text, icon and view always match; applyDisabledStyle
 * does the same with its own color.
 */
fun applySelectedStyle(textView: TextView, view: View) {
    textView.setTextColor(textView.context.resources.getColor(2131099788))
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
    textView.setTextColor(ContextCompat.getColor(textView.context, 2131099738))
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

/**
 * Returns null when the stack is empty or its top bitmap is recycled, before any file is written.
 * The top bitmap is saved through saveBitmapToCache, and the mask goes to cacheDir/mask.png, which
 * every call reuses and overwrites. The parts use the form field names "image" and "mask".
 */
fun Activity.buildImageAndMaskParts(
    userImagesList: Stack<Bitmap>,
    bitmap: Bitmap
): Pair<MultipartBody.Part, MultipartBody.Part>? {
    if (userImagesList.isEmpty()) return null
    val peekImage = userImagesList.peek()
    if (peekImage.isRecycled) return null
    val saveImageInCache = saveBitmapToCache(this, peekImage)
    val maskFile = File(cacheDir, "mask.png")
    // createNewFile only returns false when the file already exists; FileOutputStream then
    // truncates it, so older mask bytes never remain.
    maskFile.createNewFile()
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument 10 does not lower the output quality.
    bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream)
    val byteArray = stream.toByteArray()
    FileOutputStream(maskFile).use {
        it.write(byteArray)
        it.flush()
    }
    val imageBody = saveImageInCache.asRequestBody(
        "image/*".toMediaTypeOrNull()
    )
    val imagePart = MultipartBody.Part.createFormData("image", saveImageInCache.name, imageBody)
    val maskBody = maskFile.asRequestBody(
        "image/*".toMediaTypeOrNull()
    )
    val maskPart = MultipartBody.Part.createFormData("mask", maskFile.name, maskBody)
    return Pair(imagePart, maskPart)
}

fun Activity.buildImagePart(userImagesList: Stack<Bitmap>): MultipartBody.Part? {
    if (userImagesList.isEmpty()) return null
    // A Stack may hold null entries, so the top element is checked as well as the size.
    val peekImage = userImagesList.peek() ?: return null
    val saveImageInCache = saveBitmapToCache(this, peekImage)
    val imageBody = saveImageInCache.asRequestBody(
        "image/*".toMediaTypeOrNull()
    )
    return MultipartBody.Part.createFormData("image", saveImageInCache.name, imageBody)
}

fun cropBitmap(originalBitmap: Bitmap, boundingBox: Rect): Bitmap? {
    val boxStartX = boundingBox.left
    val boxStartY = boundingBox.top
    val boxWidth = boundingBox.width()
    val boxHeight = boundingBox.height()
    // The box must lie fully inside the bitmap. For a 100x80 bitmap, box (10,10,60,50) gives
    // 10+50=60 ≤ 100 and is cropped to 50x40, while (60,10,120,50) gives 60+60=120 > 100 and
    // returns null.
    if (boxStartX < 0 || boxStartY < 0 || boxStartX + boxWidth > originalBitmap.width ||
        boxStartY + boxHeight > originalBitmap.height
    ) {
        return null
    }
    return Bitmap.createBitmap(
        originalBitmap, boxStartX, boxStartY, boxWidth, boxHeight
    )
}

/**
 * right and bottom get the largest coordinates, so width() is xMax − xMin. Points (2,3), (8,1),
 * (5,7) give Rect(2,1,8,7). An empty list leaves the start values and gives Rect(MAX, MAX, MIN,
 * MIN).
 */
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
    return Rect(xMin, yMin, xMax, yMax)
}

fun startPulseAnimation(view: MaterialButton) {
    // The keyframes go 1 → 1.2 → 1, so each 750 ms cycle ends at normal size and REVERSE repeats
    // look the same as forward ones.
    val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f)
    val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
    view.visibility = View.VISIBLE
    val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
    animator.duration = 750
    animator.repeatCount = ObjectAnimator.INFINITE
    animator.repeatMode = ObjectAnimator.REVERSE
    animator.start()
}

// Utility functions for clamping values
fun clampFloat(value: Float, min: Float, max: Float): Float {
    // The lower bound is checked first, so when min > max the result is min. For example,
    // clampInt(2, 5, 3) returns 5, and clampInt(9, 0, 3) returns 3.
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

fun showLayout(view: ConstraintLayout) {
    view.visibility = View.VISIBLE
}

/**
 * GONE frees the view's layout space, while the INVISIBLE helpers below hide the view but keep its
 * space.
 */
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

fun objectsEqual(a: Any?, b: Any?): Boolean {
    // Both null gives true through ===; otherwise equals runs only on a non-null a.
    return a === b || a != null && a == b
}

fun checkNotNull(reference: Any?, errorMessage: String?) {
    // Throws IllegalArgumentException rather than NullPointerException, with the given message,
    // which may be null.
    if (reference == null) {
        throw IllegalArgumentException(errorMessage)
    }
}

fun checkNotEmpty(s: String?, errorMessage: String?) {
    // TextUtils.isEmpty is true for null and for a zero-length string, so a whitespace-only string
    // passes.
    if (TextUtils.isEmpty(s)) {
        throw IllegalArgumentException(errorMessage)
    }
}
