/*
 * Gives the Editor screen a single click listener whose mode, fixed at construction, selects the
 * action. Depending on mode, a click resets detection state, requests image access, switches the
 * drawView between lasso and eraser, or switches from the manual layout to the auto layout. The
 * listener keeps no state of its own and reads and writes everything through the editor and its
 * binding.
 */
package app.editor.listeners

import android.os.Build
import android.view.View
import app.tasks.applyDisabledButtonStyle
import app.tasks.applyDisabledStyle
import app.tasks.applyEnabledButtonStyle
import app.tasks.applySelectedStyle
import app.tasks.hideView
import app.tasks.showLayout
import app.tasks.showView
import app.util.AppHelper
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor

/**
 * Modes 0 to 5 each have a branch, and any other value, including a negative one, runs the
 * auto-tool branch.
 */
class EditorClickListener(val editor: Editor, val mode: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // After clearing detection, the closeEditing control is swapped for back, while
                // mode 5 only clears detection.
                editor.resetDetectedState()
                val binding = editor.binding
                hideView(binding.closeEditing)
                showView(binding.back)
            }
            1 -> {
                // Android 13+ asks for the media permission instead of storage
                if (Build.VERSION.SDK_INT >= 33) {
                    // The result is delivered to whatever callback activityLauncher was registered
                    // with, not to this listener.
                    editor.activityLauncher.launch(
                        arrayOf("android.permission.READ_MEDIA_IMAGES")
                    )
                } else {
                    editor.activityLauncher.launch(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    )
                }
            }
            2 -> {
                editor.resetToolButtons()
            }
            3 -> {
                val binding = editor.binding

                // The lasso is switched through useDash on the canvas, while mode 4 sets the
                // eraser flags directly.
                binding.drawView.useDash()

                binding.lasso.applyEnabledButtonStyle()
                binding.eraser.applyDisabledButtonStyle()
                binding.brush.applyDisabledButtonStyle()
            }
            4 -> {
                val binding = editor.binding

                // Only the eraser flag is left true and manual drawing is turned on, and
                // invalidate() redraws the canvas with the new tool.
                binding.drawView.apply {
                    eraserTool = true
                    penTool = false
                    dashTool = false
                    manual = true
                    autoText = false
                    invalidate()
                }

                binding.eraser.applyEnabledButtonStyle()
                binding.brush.applyDisabledButtonStyle()
                binding.lasso.applyDisabledButtonStyle()
            }

            5 -> {
                editor.resetDetectedState()
            }
            else -> {
                // The isDrawing guard makes repeated clicks do nothing until something else clears
                // it, because the branch sets it to true at its end.
                if (!editor.isDrawing) {
                    val binding = editor.binding
                    // Undo, redo, compare and remove are all hidden together, because they have no
                    // use while the auto layout is shown.
                    AppHelper.setControlsVisibility(
                        binding.undo,
                        binding.redo,
                        binding.compare,
                        binding.removeButton,
                        View.GONE
                    )
                    applySelectedStyle(binding.autoTool, binding.autoToolView)
                    applyDisabledStyle(binding.manualTool, binding.manualLayoutView)
                    hideView(binding.manualLayout)
                    showLayout(binding.autoLayout)
                    hideView(binding.messageWorking)
                    // The drawView's tools are cleared, so no manual tool stays active once the
                    // auto layout is shown.
                    binding.drawView.clearTools()
                    editor.isDrawing = true
                }
            }
        }

    }
}
