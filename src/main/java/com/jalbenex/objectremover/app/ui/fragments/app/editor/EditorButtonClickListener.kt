package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Bitmap
import android.view.View
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineScopeFactory
import app.databinding.ManualEditorBaseBinding
import app.network.ContentFactoryCompanion
import app.network.ContentPart
import app.tasks.ViewHelpers
import app.util.AppHelper
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Stroke
import com.jalbenex.objectremover.app.helpers.utils.renderStrokes
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import java.util.Stack
import kotlin.jvm.internal.Ref

/**
 * Click handler for the manual editor buttons: action 0 removes the selected area,
 * action 1 undoes the last step and any other action redoes it.
 */
class EditorButtonClickListener(val editor: ManualEditor, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                ViewHelpers.hideView((editor.binding as ManualEditorBaseBinding).messageWorking)
                if (!editor.diComponent.networkHelper().isConnected()) {
                    AppHelper.showImageDialog(editor.requireContext(), editor)
                } else {
                    // An empty history means there is no image to edit, so the editor shows the
                    // message and returns to the home screen.
                    if (editor.imageHistory().isEmpty()) {
                        val errorMessage = editor.resources.getString(R.string.no_history)
                        editor.showMessage(errorMessage)
                        editor.popBackStack(R.id.homeFragment)
                    } else {
                        // Starts empty so the text-selection branch has a stack to collect each
                        // selected text's stroke into. The manual and auto branches use the
                        // canvas's own stack instead. Manual mode wins if both flags are set.
                        var bitmaps: Stack<Stroke>? = Stack()
                        if ((editor.binding as ManualEditorBaseBinding).drawCanvas.manual) {
                            bitmaps = (editor.binding as ManualEditorBaseBinding).drawCanvas.strokes
                        } else if ((editor.binding as ManualEditorBaseBinding).drawCanvas.autoText) {
                            (editor.binding as ManualEditorBaseBinding).drawCanvas.selectedTexts.forEach { selectedText ->
                                bitmaps?.add(selectedText.stroke)
                            }
                        } else {
                            bitmaps =
                                (editor.binding as ManualEditorBaseBinding).drawCanvas.autoStrokes
                        }
                        // An empty selection only shows the no_history message and nulls the stack
                        // so the send step is skipped. Unlike an empty history, it does not leave
                        // the editor.
                        if (bitmaps!!.isEmpty()) {
                            val errorMessage = editor.resources.getString(R.string.no_history)
                            editor.showMessage(errorMessage)
                            bitmaps = null
                        }
                        if (bitmaps != null && bitmaps.isNotEmpty()) {
                            // Render the strokes into a bitmap
                            val maskBitmap = bitmaps.renderStrokes(
                                (editor.binding as ManualEditorBaseBinding).drawCanvas.width,
                                (editor.binding as ManualEditorBaseBinding).drawCanvas.height,
                                (editor.binding as ManualEditorBaseBinding).drawCanvas.matrixx
                            )

                            // A null mask leaves imageParts null, so nothing is sent and the busy
                            // overlay never shows.
                            val imageParts = if (maskBitmap == null) {
                                null
                            } else {
                                // The mask is drawn at canvas size and scaled to the top history
                                // image so the two line up pixel for pixel. For example, a
                                // 1080×1350 mask for a 3000×3750 image is stretched to 3000×3750.
                                val maskBitmapPart = Bitmap.createScaledBitmap(
                                    maskBitmap,
                                    editor.imageHistory().peek().width,
                                    editor.imageHistory().peek().height,
                                    true
                                )
                                ViewHelpers.buildImageAndMaskParts(
                                    editor.globalActivity,
                                    editor.imageHistory(),
                                    maskBitmapPart
                                )
                            }
                            // The busy overlay and hidden toolbar appear only once parts exist, so
                            // an aborted build leaves the editor usable.
                            if (imageParts != null) {
                                val preferences = editor.diComponent.preferencesHelper().preferences
                                androidx.viewpager.widget.a_2.s(preferences, "manualRemove", true)
                                AppHelper.showMessageWithTools(
                                    (editor.binding as ManualEditorBaseBinding).working,
                                    (editor.binding as ManualEditorBaseBinding).workingLottie,
                                    (editor.binding as ManualEditorBaseBinding).constraintLayout,
                                    (editor.binding as ManualEditorBaseBinding).autoLayout,
                                    editor.resources.getString(R.string.message_working),
                                    (editor.binding as ManualEditorBaseBinding).messageWorking
                                )
                                ViewHelpers.makeLayoutInvisible(
                                    (editor.binding as ManualEditorBaseBinding).toolbar
                                )
                                val appId =
                                    ContentFactoryCompanion.create(
                                        "com.jalbenex.objectremover.app",
                                        com.bumptech.glide.c_2.i0("text/plain")
                                    )
                                val operation = ContentFactoryCompanion.create("69", com.bumptech.glide.c_2.i0("text/plain"))
                                // Held in a Ref.ObjectRef so the part can still be reassigned
                                // after being handed to removeObjectAction.
                                var remoteMode =
                                    Ref.ObjectRef<ContentPart>().apply {
                                        element = ContentFactoryCompanion.create("0", com.bumptech.glide.c_2.i0("text/plain"))
                                    }
                                // The request is started in a scope built on the background
                                // dispatcher, so onClick returns without waiting for it.
                                kotlinx.coroutines.a_2.d(
                                    CoroutineScopeFactory.create(CoroutineDispatchers.background),
                                    null,
                                    removeObjectAction(
                                        imageParts,
                                        appId,
                                        operation,
                                        remoteMode,
                                        editor
                                    ),
                                    3
                                )
                            }
                        }
                    }
                }
            }

            1 -> {
                val strokes = (editor.binding as ManualEditorBaseBinding).drawCanvas.strokes
                // Nothing to undo when only the first image remains and no strokes are drawn. The
                // click then changes nothing, not even the icons.
                if (editor.imageHistory().size != 1 || strokes.size != 0) {
                    // History is popped only after the canvas undo succeeds and while more than
                    // one image exists, so the bottom image is never removed. The popped bitmap is
                    // kept for redo.
                    if ((editor.binding as ManualEditorBaseBinding).drawCanvas.undo() && editor.imageHistory().size > 1) {
                        val bitmap = editor.imageHistory().pop()
                        // After the pop, the last index is the new top, which becomes the visible
                        // image.
                        val previousBitmap = editor.imageHistory()[editor.imageHistory().size - 1]
                        editor.redoBitmaps.value.push(bitmap)
                        (editor.binding as ManualEditorBaseBinding).drawCanvas.setImageBitmap(
                            previousBitmap
                        )
                    } else {
                        editor.imageHistory().size
                    }
                    val undoStrokes = (editor.binding as ManualEditorBaseBinding).drawCanvas.undoStrokes
                    if (strokes.size > 0 && undoStrokes.size > 0) {
                        ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).undo)
                        ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).redo)
                    } else if (strokes.size == 0 && editor.imageHistory().size == 1) {
                        ViewHelpers.disableIcon((editor.binding as ManualEditorBaseBinding).undo)
                        ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).redo)
                    }
                    // With only the first image left there is no result to save, so Done is
                    // disabled.
                    if (editor.imageHistory().size == 1) {
                        ViewHelpers.setDisabledImage((editor.binding as ManualEditorBaseBinding).done)
                    } else {
                        ViewHelpers.setEnabledIcon((editor.binding as ManualEditorBaseBinding).done)
                    }
                    // Remove is enabled only if a non-eraser stroke remains. Eraser strokes alone
                    // mark nothing to remove.
                    var autoolus =
                        (editor.binding as ManualEditorBaseBinding).drawCanvas.strokes.filter { stroke ->
                            !stroke.isEraser
                        }
                    if (autoolus.isNotEmpty()) {
                        editor.setRemoveEnabled(true)
                    } else {
                        editor.setRemoveEnabled(false)
                    }
                    FragmentGeneral.runDelayed(
                        100L,
                        undoAction(editor)
                    )
                    editor.doneTools()
                }
            }

            else -> {
                // An image is restored only when the canvas redo succeeds and a bitmap is waiting.
                // Pushing it back keeps history and redoBitmaps mirrored with undo.
                if ((editor.binding as ManualEditorBaseBinding).drawCanvas.redo()) {
                    editor.redoBitmaps.value.let {
                        if (!it.isEmpty()) {
                            var bitmap = it.pop()
                            editor.imageHistory().push(bitmap)
                            (editor.binding as ManualEditorBaseBinding).drawCanvas.setImageBitmap(
                                bitmap
                            )
                        }
                    }
                }
                val strokes = (editor.binding as ManualEditorBaseBinding).drawCanvas.strokes
                val undoStrokes = (editor.binding as ManualEditorBaseBinding).drawCanvas.undoStrokes
                if (undoStrokes.size > 0 && strokes.size > 0) {
                    ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).undo)
                    ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).redo)
                } else if (undoStrokes.size == 0) {
                    ViewHelpers.disableIcon((editor.binding as ManualEditorBaseBinding).redo)
                }
                // This overrides the undo icon set just above, so undo follows only whether
                // strokes remain.
                if (strokes.size > 0) {
                    ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).undo)
                } else {
                    ViewHelpers.disableIcon((editor.binding as ManualEditorBaseBinding).undo)
                }
                if (editor.imageHistory().size == 1) {
                    ViewHelpers.setDisabledImage((editor.binding as ManualEditorBaseBinding).done)
                } else {
                    ViewHelpers.setEnabledIcon((editor.binding as ManualEditorBaseBinding).done)
                }
                // An image step can still be undone even with no strokes, so a history deeper than
                // one re-enables undo.
                if (editor.imageHistory().size > 1) {
                    ViewHelpers.enableIcon((editor.binding as ManualEditorBaseBinding).undo)
                }
                var autoolus =
                    (editor.binding as ManualEditorBaseBinding).drawCanvas.strokes.filter { stroke ->
                        !stroke.isEraser
                    }
                if (autoolus.isNotEmpty()) {
                    editor.setRemoveEnabled(true)
                } else {
                    editor.setRemoveEnabled(false)
                }
                editor.doneTools()
                FragmentGeneral.runDelayed(
                    100L,
                    redoAction(editor)
                )
            }
        }
    }
}
