/*
 * Resets zoom on a double tap. The editor's drawing view gets scale 1 and is moved at once so its
 * center sits on the center of a reference layout. The mode picks the editor class, the view and
 * the layout, and every branch returns true, marking the double tap as handled.
 */
package app.editor.listeners

import android.view.GestureDetector
import android.view.MotionEvent
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

class ZoomDoubleTapListener : GestureDetector.SimpleOnGestureListener {


    private val fragment : BaseFragment<*>
    var mode = 0
    constructor(fragment: BaseFragment<*>, mode: Int){
        this.fragment = fragment
        this.mode = mode
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {

        when(mode) {
            0 -> {
                fragment as AutoEditor
                // Calculate the center of the canvas
                val canvasCenterX: Float = fragment.binding.canvasContainer.width / 2f
                val canvasCenterY: Float = fragment.binding.canvasContainer.height / 2f

                // Calculate the desired translation to keep the canvas center fixed
                fragment.binding.drawView.scaleX = 1f
                fragment.binding.drawView.scaleY = 1f
                // Scale is set to 1 just before this, so the formula reduces to center minus half
                // the view size; for a 1080 by 1920 container and a 1000 by 1500 view, x is 40 and
                // y is 210.
                val translationX: Float =
                    canvasCenterX - fragment.binding.drawView.width.toFloat() * fragment.binding.drawView.scaleX / 2f
                // animate().x and .y set the view's position including its translation, so earlier
                // panning does not change where it ends up, and setDuration(0) makes the jump
                // instant.
                val translationY: Float =
                    canvasCenterY - fragment.binding.drawView.height.toFloat() * fragment.binding.drawView.scaleY / 2f

                // Animate the view to the desired translation
                fragment.binding.drawView.animate().x(translationX).y(translationY).setDuration(0).start()
                return true
            }
            1 -> {
                fragment as Editor
                // Mode 1 repeats the same reset for Editor's drawView.
                val canvasCenterX: Float = fragment.binding.canvasContainer.width / 2f
                val canvasCenterY: Float = fragment.binding.canvasContainer.height / 2f

                // Calculate the desired translation to keep the canvas center fixed
                fragment.binding.drawView.scaleX = 1f
                fragment.binding.drawView.scaleY = 1f
                val translationX: Float =
                    canvasCenterX - fragment.binding.drawView.width.toFloat() * fragment.binding.drawView.scaleX / 2f
                val translationY: Float =
                    canvasCenterY - fragment.binding.drawView.height.toFloat() * fragment.binding.drawView.scaleY / 2f

                // Animate the view to the desired translation
                fragment.binding.drawView.animate().x(translationX).y(translationY).setDuration(0).start()
                return true
            }
            else -> {
                // Every mode other than 0 and 1 lands here and casts to ManualEditor.
                fragment as ManualEditor
                // For ManualEditor the center comes from toolbarLayout rather than a canvas
                // container, and drawCanvas is the view that is moved.
                val canvasCenterX: Float = fragment.binding.toolbarLayout.width / 2f
                val canvasCenterY: Float = fragment.binding.toolbarLayout.height / 2f

                // Calculate the desired translation to keep the canvas center fixed
                fragment.binding.drawCanvas.scaleX = 1f
                fragment.binding.drawCanvas.scaleY = 1f
                val translationX: Float =
                    canvasCenterX - fragment.binding.drawCanvas.width.toFloat() * fragment.binding.drawCanvas.scaleX / 2f
                val translationY: Float =
                    canvasCenterY - fragment.binding.drawCanvas.height.toFloat() * fragment.binding.drawCanvas.scaleY / 2f

                // Animate the view to the desired translation
                fragment.binding.drawCanvas.animate().x(translationX).y(translationY).setDuration(0).start()
                return true
            }
        }
    }
}
