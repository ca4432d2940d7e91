/*
 * Turns double taps and drags on the crop screen into changes of the crop view's bitmap matrix. On
 * a double tap, when cropView.isBitmapScaleExceedMaxLimit(2.0f) is true, it animates to a scale
 * that covers the crop rectangle, centred in the view. Otherwise it animates a 2x zoom around the
 * tapped point. Drags shift the matrix directly and set owner.scrolled. Each instance answers only
 * the gesture of its mode and defers every other gesture to the base listener.
 */
package app.crop2

import android.graphics.Matrix
import android.view.GestureDetector
import android.view.MotionEvent
import app.crop.CropRectNotifyInvalidateAction
import app.crop.CropRectNotifyInvalidateCallback
import kotlin.math.max
import transform.MatrixUtils

// mode 0 handles double taps, mode 1 handles scrolling
class CropGestureListener(
    val owner: CropTouchHandler,
    val mode: Int
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val cropView = owner.host.cropView
                if (cropView.isBitmapScaleExceedMaxLimit(2.0f)) {
                    val total = Matrix()
                    // Taking the larger ratio makes the bitmap cover the crop rect on both axes.
                    // For example, with a cropRect of 400x300 and a bitmapRect of 800x400 the
                    // ratios are 0.5 and 0.75, so 0.75 is chosen.
                    val scale =
                        max(
                            (cropView.cropRect.width() / cropView.bitmapRect.width()).toDouble(),
                            (cropView.cropRect.height() / cropView.bitmapRect.height()).toDouble()
                        )
                            .toFloat()
                    total.setScale(scale, scale)
                    // Centres the scaled bitmap in the view and then shifts it by the margin. For
                    // example, a viewWidth of 1000, a scaled width of 600 and a margin of 20 give
                    // a dX of 220.
                    val dX: Float =
                        (cropView.viewWidth - cropView.bitmapRect.width() * scale) / 2f + cropView.marginInPixelSize
                    val dY: Float =
                        (cropView.viewHeight - cropView.bitmapRect.height() * scale) / 2f + cropView.marginInPixelSize
                    total.postTranslate(dX, dY)
                    MatrixUtils.animateMatrix(
                        cropView.bitmapMatrix,
                        total,
                        CropRectNotifyInvalidateAction(cropView)
                    )
                } else {
                    val current = cropView.bitmapMatrix
                    val x = event.x
                    val y = event.y
                    val callback = CropRectNotifyInvalidateCallback(cropView)
                    // copy the current matrix and zoom it twice around the tapped point
                    val values = MatrixUtils.values
                    current.getValues(values)
                    val target = Matrix()
                    target.setValues(values)
                    val zoom = Matrix()
                    zoom.setScale(2.0f, 2.0f, x, y)
                    target.postConcat(zoom)
                    MatrixUtils.animateMatrix(current, target, callback)
                }
                return true
            }

            else -> return super.onDoubleTap(event)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        when (mode) {
            1 -> {
                owner.scrolled = true
                val host = owner.host
                // distanceX and distanceY are the previous position minus the new one, so negating
                // them makes the bitmap follow the finger.
                host.cropView.bitmapMatrix.postTranslate(-distanceX, -distanceY)
                host.cropView.invalidate()
                return true
            }

            else -> return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }
}
