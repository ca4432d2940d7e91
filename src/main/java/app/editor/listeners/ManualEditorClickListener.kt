/*
 * Gives the ManualEditor screen one click listener whose mode chooses among its tool actions.
 * Depending on mode, a click requests image access, turns on the brush, or turns on the eraser or
 * lasso on drawCanvas. Some modes also restyle the brush and lasso tabs and swap which tool
 * options group is visible. Modes 4 and 5 and the else branch act on the lassoEraser buttons. The
 * listener holds nothing but its editor and mode and works only through the editor and its
 * binding.
 */
package app.editor.listeners

import android.os.Build
import android.view.View
import app.tasks.applyDisabledStyle
import app.tasks.applySelectedStyle
import app.tasks.hideView
import app.tasks.resetDisabledImageStyle
import app.tasks.resetImageStyle
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor

/**
 * Modes 0 to 5 each have a branch, and any other value runs the lasso-eraser branch at the end.
 */
class ManualEditorClickListener(
    val editor: ManualEditor,
    val mode: Int
    ) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Android 13+ asks for the media permission instead of storage
                if (Build.VERSION.SDK_INT >= 33) {
                    // The permission result is handled by the callback permissionLauncher was
                    // registered with.
                    editor.permissionLauncher.launch(
                        arrayOf("android.permission.READ_MEDIA_IMAGES")
                    )
                } else {
                    editor.permissionLauncher.launch(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    )
                }
            }
            1 -> {
                // Modes 1 and 3 both call enableBrushMode, but only mode 3 also changes the tabs
                // and option groups.
                editor.enableBrushMode()
            }
            2 -> {
                val binding = editor.binding
                // This branch sets the same eraser-only flags as the else branch, but it restyles
                // the eraser and brush buttons rather than the lasso-eraser pair.
                binding.drawCanvas.apply {
                    eraserTool = true
                    penTool = false
                    dashTool = false
                    manual = true
                    autoText = false
                    invalidate()
                }
                binding.eraser.resetImageStyle()
                binding.brush.resetDisabledImageStyle()
            }
            3 -> {
                editor.enableBrushMode()
                val binding = editor.binding
                hideView(binding.messageWorking)
                applySelectedStyle(binding.brushTool, binding.brushToolView)
                applyDisabledStyle(binding.lassoTool, binding.lassoToolView)
                // Shows the first options group and removes the second; mode 4 does the reverse
                // with INVISIBLE and VISIBLE.
                editor.setToolOptionsVisibility(View.VISIBLE, View.GONE)
            }
            4 -> {
                val binding = editor.binding
                // Lasso mode goes through useDash and then marks the lasso tab selected, with the
                // lasso button active and the eraser button inactive.
                binding.drawCanvas.useDash()
                hideView(binding.messageWorking)
                applySelectedStyle(binding.lassoTool, binding.lassoToolView)
                applyDisabledStyle(binding.brushTool, binding.brushToolView)
                editor.setToolOptionsVisibility(View.INVISIBLE, View.VISIBLE)

                binding.lassoEraserEraser.resetDisabledImageStyle()
                binding.lassoEraserLasso.resetImageStyle()
            }
            5 -> {
                val binding = editor.binding
                // This branch does the same canvas and lasso-eraser work as mode 4, but it leaves
                // the tab styles, options visibility and working message as they are.
                binding.drawCanvas.useDash()

                binding.lassoEraserLasso.resetImageStyle()
                binding.lassoEraserEraser.resetDisabledImageStyle()
            }
            else -> {
                val binding = editor.binding
                // Here the eraser becomes the active tool and the lasso button is dimmed, the
                // reverse of mode 5.
                binding.drawCanvas.apply {
                    eraserTool = true
                    penTool = false
                    dashTool = false
                    manual = true
                    autoText = false
                    invalidate()
                }

                binding.lassoEraserEraser.resetImageStyle()
                binding.lassoEraserLasso.resetDisabledImageStyle()
            }
        }
    }
}
