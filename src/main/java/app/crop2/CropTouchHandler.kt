/*
 * Holds the gesture detectors for one crop host. There is a scale detector driven by
 * ScaleListener, plus two GestureDetectors, each fed a CropGestureListener that reacts in only one
 * mode: drags for moveDetector and double taps for tapDetector. The listeners read host and write
 * scrolled back through this instance, which drags set to true and which nothing here resets.
 */
package app.crop2

import android.content.Context
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import listeners.ScaleListener
import com.bramerel.crop.CropHost

class CropTouchHandler(
    context: Context,
    host: CropHost
) {
    val host: CropHost
    val scaleDetector: ScaleGestureDetector
    val tapDetector: GestureDetector
    val moveDetector: GestureDetector
    var scrolled = false

    init {
        this.host = host
        val gestureListenerScroll: GestureDetector.OnGestureListener = CropGestureListener(this, 1)
        val gestureListenerTap: GestureDetector.OnGestureListener = CropGestureListener(this, 0)
        val onScaleGestureListener: ScaleGestureDetector.OnScaleGestureListener = ScaleListener(this, 2)
        scaleDetector = ScaleGestureDetector(context, onScaleGestureListener)
        moveDetector = GestureDetector(context, gestureListenerScroll)
        tapDetector = GestureDetector(context, gestureListenerTap)
    }
}
