/*
 * Handles the three manual editor buttons by reading the draw canvas and the editor's image
 * stacks. The remove path collects strokes according to the canvas mode, renders them to a mask,
 * scales it to the newest image and sends image, mask and plain-text fields to editor.removeObject
 * on an IO coroutine. Undo and redo keep userImagesList and stackedUserImagesList in step with the
 * canvas's own stroke history. Both then refresh the undo, redo, done, remove and compare controls
 * and schedule a delayed follow-up action.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Bitmap
import android.view.View
import app.tasks.buildImageAndMaskParts
import app.tasks.disableIcon
import app.tasks.enableIcon
import app.tasks.hideView
import app.tasks.makeLayoutInvisible
import app.tasks.setDisabledImage
import app.tasks.setEnabledIcon
import app.util.AppHelper
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Stroke
import com.jalbenex.objectremover.app.helpers.utils.renderStrokes
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import java.util.Stack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Click handler for the manual editor buttons: action 0 removes the selected area,
 * action 1 undoes the last step and any other action redoes it.
 */
class EditorButtonClickListener(val editor: ManualEditor, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The working message is hidden first so that every exit from this branch,
                // including the early ones, leaves it hidden.
                hideView(editor.binding.messageWorking)
                // Without a connection only the dialog is shown; no strokes are read and no
                // request is made.
                if (!editor.diComponent.internetManager.isInternetConnected()) {
                    AppHelper.showImageDialog(editor.requireContext(), editor)
                } else {
                    // An empty image history leaves nothing to send, so the user is told and the
                    // editor is popped from the back stack.
                    if (editor.userImagesList.isEmpty()) {
                        val errorMessage = editor.resources.getString(R.string.no_history)
                        editor.showMessage(errorMessage)
                        editor.popFrom(R.id.manualEditor)
                    } else {
                        // Starts as an empty stack so that the auto-text branch has somewhere to
                        // add the strokes of each selected text.
                        var selectedStrokes: Stack<Stroke>? = Stack()
                        if (editor.binding.drawCanvas.manual) {
                            // In manual mode the canvas paths stack is used as is; assigning the
                            // reference makes no copy.
                            selectedStrokes = editor.binding.drawCanvas.paths
                        } else if (editor.binding.drawCanvas.autoText) {
                            editor.binding.drawCanvas.selectedTexts.forEach { selectedText ->
                                selectedStrokes?.add(selectedText.stroke)
                            }
                        } else {
                            selectedStrokes =
                                editor.binding.drawCanvas.selectionStrokes
                        }
                        // When no strokes were found, nulling the stack makes the next check skip
                        // all rendering and sending after the message is shown.
                        if (selectedStrokes!!.isEmpty()) {
                            val errorMessage = editor.resources.getString(R.string.no_history)
                            editor.showMessage(errorMessage)
                            selectedStrokes = null
                        }
                        if (selectedStrokes != null && selectedStrokes.isNotEmpty()) {
                            // Render the strokes into a bitmap
                            val maskBitmap = renderStrokes(
                                selectedStrokes,
                                editor.binding.drawCanvas.width,
                                editor.binding.drawCanvas.height,
                                editor.binding.drawCanvas.matrixx
                            )

                            // A null mask gives null parts, which skips the request without any
                            // further message.
                            val imageParts = if (maskBitmap == null) {
                                null
                            } else {
                                // The mask is scaled to the size of the newest image (the top of
                                // userImagesList), so the mask matches that image and not the
                                // on-screen canvas size.
                                val maskBitmapPart = Bitmap.createScaledBitmap(
                                    maskBitmap,
                                    editor.userImagesList.peek().width,
                                    editor.userImagesList.peek().height,
                                    true
                                )
                                // A null result from buildImageAndMaskParts also stops the request
                                // at the next check.
                                editor.globalActivity.buildImageAndMaskParts(
                                    editor.userImagesList,
                                    maskBitmapPart
                                )
                            }
                            if (imageParts != null) {
                                val preferences = editor.diComponent.preferences.sharedPreferences
                                // The flag is stored before the request starts, so it is set even
                                // if removeObject later fails.
                                preferences.edit().putBoolean("manualRemove", true).apply()
                                // The working overlay and message are shown on the calling thread,
                                // before the coroutine is launched.
                                AppHelper.showMessageWithTools(
                                    editor.binding.working,
                                    editor.binding.workingLottie,
                                    editor.binding.constraintLayout,
                                    editor.binding.autoLayout,
                                    editor.resources.getString(R.string.message_working),
                                    editor.binding.messageWorking
                                )
                                makeLayoutInvisible(
                                    editor.binding.toolbar
                                )
                                // Fixed plain-text parts go with every request: the package name,
                                // a version value and a mode value.
                                val packagePart =
                                    "com.jalbenex.objectremover.app".toRequestBody(
                                        "text/plain".toMediaTypeOrNull()
                                    )
                                val versionPart = "69".toRequestBody("text/plain".toMediaTypeOrNull())
                                // The mode part is passed as a mutable reference holding "0", so
                                // removeObject receives the holder rather than the body itself.
                                var modePart =
                                    Ref.ObjectRef<RequestBody>().apply {
                                        element = "0".toRequestBody("text/plain".toMediaTypeOrNull())
                                    }
                                // removeObject runs on an IO dispatcher thread in a newly created
                                // scope, and this handler returns at once.
                                CoroutineScope(Dispatchers.IO).launch {
                                    editor.removeObject(
                                        imageParts,
                                        packagePart,
                                        versionPart,
                                        modePart
                                    )
                                }
                            }
                        }
                    }
                }
            }

            1 -> {
                val strokes = editor.binding.drawCanvas.paths
                // Undo does nothing when only one image is left and no strokes are drawn.
                if (editor.userImagesList.size != 1 || strokes.size != 0) {
                    // An image is popped only when the canvas undo succeeds and more than one
                    // image exists, so the first image is never removed.
                    if (editor.binding.drawCanvas.undo() && editor.userImagesList.size > 1) {
                        val bitmap = editor.userImagesList.pop()
                        // After the pop this is the new top; for example, [original, result1]
                        // becomes [original], with result1 pushed to stackedUserImagesList for
                        // redo.
                        val previousBitmap = editor.userImagesList[editor.userImagesList.size - 1]
                        editor.stackedUserImagesList.push(bitmap)
                        editor.binding.drawCanvas.setImageBitmap(
                            previousBitmap
                        )
                    }
                    val undoStrokes = editor.binding.drawCanvas.undone
                    // In any other combination the undo and redo icons keep their current state.
                    if (strokes.size > 0 && undoStrokes.size > 0) {
                        editor.binding.undo.enableIcon()
                        editor.binding.redo.enableIcon()
                    } else if (strokes.size == 0 && editor.userImagesList.size == 1) {
                        editor.binding.undo.disableIcon()
                        editor.binding.redo.enableIcon()
                    }
                    // Done is enabled only once at least one processed image sits above the
                    // original.
                    if (editor.userImagesList.size == 1) {
                        editor.binding.done.setDisabledImage()
                    } else {
                        editor.binding.done.setEnabledIcon()
                    }
                    // Eraser strokes are left out, so the remove button shows only while at least
                    // one non-eraser stroke remains.
                    var drawnStrokes =
                        editor.binding.drawCanvas.paths.filter { stroke ->
                            !stroke.isEraser
                        }
                    if (drawnStrokes.isNotEmpty()) {
                        editor.setRemoveButtonVisible(true)
                    } else {
                        editor.setRemoveButtonVisible(false)
                    }
                    // The undo follow-up action runs 100 ms after this handler returns.
                    FragmentGeneral.runDelayed(
                        100L,
                        ManualEditorUndoAction(editor)
                    )
                    editor.updateCompareButton()
                }
            }

            else -> {
                // An image is restored only when the canvas redo succeeds and a bitmap is waiting.
                // Pushing it back keeps userImagesList and stackedUserImagesList mirrored with undo.
                if (editor.binding.drawCanvas.redo()) {
                    // An empty stack means the redo was for strokes only, so the shown image stays
                    // the same.
                    editor.stackedUserImagesList.let {
                        if (!it.isEmpty()) {
                            var bitmap = it.pop()
                            editor.userImagesList.push(bitmap)
                            editor.binding.drawCanvas.setImageBitmap(
                                bitmap
                            )
                        }
                    }
                }
                val strokes = editor.binding.drawCanvas.paths
                val undoStrokes = editor.binding.drawCanvas.undone
                if (undoStrokes.size > 0 && strokes.size > 0) {
                    editor.binding.undo.enableIcon()
                    editor.binding.redo.enableIcon()
                } else if (undoStrokes.size == 0) {
                    editor.binding.redo.disableIcon()
                }
                // Undo follows the stroke count here, but the check on userImagesList below can
                // enable it again.
                if (strokes.size > 0) {
                    editor.binding.undo.enableIcon()
                } else {
                    editor.binding.undo.disableIcon()
                }
                if (editor.userImagesList.size == 1) {
                    editor.binding.done.setDisabledImage()
                } else {
                    editor.binding.done.setEnabledIcon()
                }
                // More than one image keeps undo available even with no strokes, since an image
                // can still be popped.
                if (editor.userImagesList.size > 1) {
                    editor.binding.undo.enableIcon()
                }
                var drawnStrokes =
                    editor.binding.drawCanvas.paths.filter { stroke ->
                        !stroke.isEraser
                    }
                if (drawnStrokes.isNotEmpty()) {
                    editor.setRemoveButtonVisible(true)
                } else {
                    editor.setRemoveButtonVisible(false)
                }
                editor.updateCompareButton()
                // Unlike the undo branch, the compare button is updated before the 100 ms redo
                // follow-up is scheduled.
                FragmentGeneral.runDelayed(
                    100L,
                    ManualEditorRedoAction(editor)
                )
            }
        }
    }
}
