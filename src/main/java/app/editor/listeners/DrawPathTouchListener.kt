/*
 * While a finger is down, shows the first stored image with the drawn paths hidden. On release it
 * restores the last image and the paths, giving a before and after comparison. The mode picks the
 * editor class, the view and the image list, and modes other than 0, 1 and 2 are passed to
 * TouchHandler.
 */
package app.editor.listeners

import android.view.MotionEvent
import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import app.touch.TouchHandler

class DrawPathTouchListener : View.OnTouchListener {

    /**
     * Typed Any because each mode casts it to a different editor class, so mode and editor must
     * match or the cast throws.
     */
    val editor: Any
    var mode: Int = 0

    constructor(editor: Any, mode: Int) {
        this.editor = editor
        this.mode = mode
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {

        when (mode) {

            0 -> {
                editor as AutoEditor
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        editor.binding.drawView.drawPaths = false

                        if (!editor.userImagesList.isEmpty()) {
                            editor.binding.drawView.setImageBitmap(editor.userImagesList.first())
                        }
                    }

                    // Release and cancel share a branch so an interrupted gesture still restores
                    // the last image and the paths.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        editor.binding.drawView.drawPaths = true

                        if (!editor.userImagesList.isEmpty()) {
                            editor.binding.drawView.setImageBitmap(editor.userImagesList.last())
                        }
                    }
                }
                // Returning true consumes ACTION_DOWN so the later ACTION_UP reaches this
                // listener; a null event matches no branch and is still consumed.
                return true
            }

            1 -> {

                editor as Editor
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        editor.binding.drawView.drawPaths = false

                        // Mode 1 reads Editor.editStack instead, and an empty stack leaves the
                        // shown bitmap as it is.
                        if (!editor.editStack.isEmpty()) {
                            editor.binding.drawView.setImageBitmap(editor.editStack.first())
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        editor.binding.drawView.drawPaths = true

                        if (!editor.editStack.isEmpty()) {
                            editor.binding.drawView.setImageBitmap(editor.editStack.last())
                        }
                    }
                }
                return true
            }

            2 -> {
                // Mode 2 does the same press and release swap on ManualEditor's drawCanvas.
                editor as ManualEditor
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        editor.binding.drawCanvas.drawPaths = false

                        if (!editor.userImagesList.isEmpty()) {
                            editor.binding.drawCanvas.setImageBitmap(editor.userImagesList.first())
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        editor.binding.drawCanvas.drawPaths = true

                        if (!editor.userImagesList.isEmpty()) {
                            editor.binding.drawCanvas.setImageBitmap(editor.userImagesList.last())
                        }
                    }
                }
                return true
            }

            else -> {
                // Here the editor must implement TouchHandler, and its result decides whether the
                // event is consumed.
                return TouchHandler.handleTouch(editor as TouchHandler, view, event)
            }
        }
    }
}
