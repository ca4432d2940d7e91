package listeners

import android.view.ScaleGestureDetector
import app.crop2.CropTouchHandler

// mode 2 scales the bitmap around the pinch focus
class ScaleListener(
    val owner: CropTouchHandler,
    val mode: Int
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val cropView = owner.host.cropView
        val scaleFactor = detector.scaleFactor
        // Zooming in stops at the view's limit; zooming out is always allowed and settled when
        // the finger lifts.
        if (scaleFactor <= 1f || !cropView.isBitmapScaleExceedMaxLimit(scaleFactor)) {
            cropView.bitmapMatrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
            cropView.invalidate()
        }
        return true
    }
}
