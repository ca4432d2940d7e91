package app.editor.listeners

import android.view.GestureDetector
import android.view.MotionEvent
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

/**
 * A double tap resets the zoom to 1 and centres the canvas. Mode 0 is AutoEditor, mode 1 is
 * Editor, and any other value is ManualEditor.
 */
class ZoomDoubleTapListener : GestureDetector.SimpleOnGestureListener {


    private val fragment : BaseFragment
    var mode = 0
    constructor(fragment: BaseFragment, mode: Int){
        this.fragment = fragment
        this.mode = mode
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {

        when(mode) {
            0 -> {
                fragment as AutoEditor
                // Calculate the center of the canvas
                val canvasCenterX: Float = AutoEditor.requireBinding(fragment).canvasContainer.width / 2f
                val canvasCenterY: Float = AutoEditor.requireBinding(fragment).canvasContainer.height / 2f

                // Calculate the desired translation to keep the canvas center fixed
                AutoEditor.requireBinding(fragment).drawView.scaleX = 1f
                AutoEditor.requireBinding(fragment).drawView.scaleY = 1f
                val translationX: Float =
                    canvasCenterX - AutoEditor.requireBinding(fragment).drawView.width.toFloat() * AutoEditor.requireBinding(fragment).drawView.scaleX / 2f
                val translationY: Float =
                    canvasCenterY - AutoEditor.requireBinding(fragment).drawView.height.toFloat() * AutoEditor.requireBinding(fragment).drawView.scaleY / 2f

                // Animate the view to the desired translation
                AutoEditor.requireBinding(fragment).drawView.animate().x(translationX).y(translationY).setDuration(0).start()
                return true
            }
            1 -> {
                fragment as Editor
                val canvasCenterX: Float = Editor.requireBinding(fragment).canvasContainer.width / 2f
                val canvasCenterY: Float = Editor.requireBinding(fragment).canvasContainer.height / 2f

                // Calculate the desired translation to keep the canvas center fixed
                Editor.requireBinding(fragment).drawView.scaleX = 1f
                Editor.requireBinding(fragment).drawView.scaleY = 1f
                val translationX: Float =
                    canvasCenterX - Editor.requireBinding(fragment).drawView.width.toFloat() * Editor.requireBinding(fragment).drawView.scaleX / 2f
                val translationY: Float =
                    canvasCenterY - Editor.requireBinding(fragment).drawView.height.toFloat() * Editor.requireBinding(fragment).drawView.scaleY / 2f

                // Animate the view to the desired translation
                Editor.requireBinding(fragment).drawView.animate().x(translationX).y(translationY).setDuration(0).start()
                return true
            }
            else -> {
                fragment as ManualEditor
                // Here the centre comes from toolbarLayout's size, not canvasContainer's, so
                // drawCanvas is centred against that layout.
                val canvasCenterX: Float = ManualEditor.requireBinding(fragment).toolbarLayout.width / 2f
                val canvasCenterY: Float = ManualEditor.requireBinding(fragment).toolbarLayout.height / 2f

                // Calculate the desired translation to keep the canvas center fixed
                ManualEditor.requireBinding(fragment).drawCanvas.scaleX = 1f
                ManualEditor.requireBinding(fragment).drawCanvas.scaleY = 1f
                val translationX: Float =
                    canvasCenterX - ManualEditor.requireBinding(fragment).drawCanvas.width.toFloat() * ManualEditor.requireBinding(fragment).drawCanvas.scaleX / 2f
                val translationY: Float =
                    canvasCenterY - ManualEditor.requireBinding(fragment).drawCanvas.height.toFloat() * ManualEditor.requireBinding(fragment).drawCanvas.scaleY / 2f

                // Animate the view to the desired translation
                ManualEditor.requireBinding(fragment).drawCanvas.animate().x(translationX).y(translationY).setDuration(0).start()
                return true
            }
        }
    }
}
