package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.os.SystemClock
import android.view.View
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Stroke
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import coroutines.CoroutineDispatchers
import coroutines.CoroutineScopeFactory
import app.databinding.EditorLayoutBinding
import http.ContentFactory
import http.ContentPart
import kotlinx.coroutines.launch
import mlkit.DynamiteTextChecker
import app.util.AppHelper
import app.tasks.ViewHelpers
import vision.ImageInput
import java.util.Stack

/**
 * One listener per button. The action code is fixed when the listener is built: 0 undo, 1 auto
 * text, 2 remove selection, 3 redo, and any other value auto object.
 */
class EditorActionListener(val editor: Editor, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> { // Undo
                val editorBinding = editor.binding as EditorLayoutBinding
                val paths = editorBinding.drawView.paths

                // With only the base bitmap and no strokes, there is nothing to undo, so the icons
                // are left as they are.
                if (editor.editStack.size == 1 && paths.size == 0)
                    return

                // drawView.undo() always runs first, even when no bitmap will be popped. The
                // bottom bitmap of editStack is never popped. For example, editStack [base, r1,
                // r2] becomes [base, r1], r2 moves to stackedUserImages, and the preview shows r1.
                if (editorBinding.drawView.undo() && editor.editStack.size > 1) {
                    val bitmap = editor.editStack.pop()
                    val bitmapUndo = editor.editStack[editor.editStack.size - 1]
                    editor.stackedUserImages.value.push(bitmap)
                    editor.setPreviewBitmap(bitmapUndo)
                } else {
                    editor.editStack.size
                }
                val undone = editorBinding.drawView.undone
                if (paths.size > 0 && undone.size > 0) {
                    ViewHelpers.enableIcon(editorBinding.undo)
                    ViewHelpers.enableIcon(editorBinding.redo)
                }

                if (paths.size == 0 && editor.editStack.size == 1) {
                    ViewHelpers.disableIcon(editorBinding.undo)
                    ViewHelpers.enableIcon(editorBinding.redo)
                }

                // Redo stays enabled while any bitmap waits to be restored, whatever the checks
                // above decided.
                if (editor.stackedUserImages.value.size >= 1) {
                    ViewHelpers.enableIcon(editorBinding.redo)
                }

                // Done is disabled when only the base bitmap remains, meaning no edit has been
                // applied.
                if (editor.editStack.size == 1) {
                    ViewHelpers.setDisabledImage(editorBinding.done)
                } else {
                    ViewHelpers.setEnabledIcon(editorBinding.done)
                }

                // Hidden strokes do not count as a selection. The remove button is turned on only
                // in manual mode. In other modes a non-empty list leaves its visibility as it was.
                val listWithoutHidden: MutableList<Stroke> = ArrayList<Stroke>()
                for (stroke in paths) {
                    if (!stroke.isHidden) {
                        listWithoutHidden.add(stroke)
                    }
                }

                if (listWithoutHidden.isEmpty()) {
                    editor.setRemoveButtonVisible(false)
                } else if (editor.isManualMode) {
                    editor.setRemoveButtonVisible(true)
                }

                // undoTask runs 100 ms later. The compare button is updated at once, without
                // waiting for it.
                FragmentGeneral.runDelayed(100L, undoTask(editor))
                editor.updateCompareButton()
                return
            }

            1 -> { // Auto text
                val editorBinding = editor.binding as EditorLayoutBinding

                editorBinding.drawView.clearTools()
                // Auto text is the state where both mode flags are false. The remove action relies
                // on this to reach its text branch.
                editor.isAutoMode = false
                editor.isManualMode = false

                ViewHelpers.hideView(editorBinding.messageWorking)
                ViewHelpers.applyDisabledButtonStyle(editorBinding.autoObject)
                ViewHelpers.applyEnabledButtonStyle(editorBinding.autoText)

                ViewHelpers.makeViewInvisible(editorBinding.removeButton)

                // Cached detections are reused with no new detection run. Selection is reset both
                // in the list items and in the drawView rectangles, so the two stay in step.
                if (editor.autoDetectedTextImages.size > 0) {
                    for (autoDetected in editor.autoDetectedTextImages) {
                        autoDetected.isSelected = false
                    }
                    editor.setupManualRecycler()
                    // The same list object is submitted again after null, so the adapter is first
                    // emptied and then takes it as a fresh list.
                    editor.textAdapter?.submitList(null)
                    editor.textAdapter?.submitList(editor.autoDetectedTextImages)
                    editorBinding.timeText.text = editor.resources.getString(R.string.drag_to_select_text)
                    editorBinding.drawView.useAutoText()
                    for (textRect in editorBinding.drawView.detectedRects) {
                        textRect.isSelected = false
                    }
                    editorBinding.drawView.selectedTexts.clear()
                    editorBinding.drawView.invalidate()
                    ViewHelpers.showLayout(editorBinding.autoLayout)
                    ViewHelpers.hideView(editorBinding.messageWorking)
                } else {
                    // No cached results, so detection runs on the top of editStack. peek() throws
                    // on an empty stack, so editStack must hold at least the base bitmap here.
                    editor.autoDetectedTextImages.clear()
                    editor.textAdapter?.submitList(null)
                    ViewHelpers.hideView(editorBinding.autoLayout)
                    AppHelper.showMessageWithTools(
                        editorBinding.working,
                        editorBinding.workingLottie,
                        editorBinding.constraintLayout,
                        editorBinding.autoLayout,
                        editor.resources.getString(R.string.detecting_text),
                        editorBinding.messageWorking
                    )
                    ViewHelpers.makeLayoutInvisible(editorBinding.toolbar)
                    // The preference key strings here and below ("autoText", "manualRemove",
                    // "autObject") must be matched exactly by anything that reads them.
                    androidx.viewpager.widget.a_2.s(editor.diComponent.settings.preferences, "autoText", true)
                    val textRecognizer = com.bumptech.glide.c_2.b0(DynamiteTextChecker.DEFAULT)
                    val bitmapToDetect = editor.editStack.peek()
                    // The start time and the bitmap's height, width and allocation byte count are
                    // passed as they stand to zzmu.zza.
                    val start = SystemClock.elapsedRealtime()
                    val imageInput = ImageInput(bitmapToDetect)
                    zzmu.zza(
                        zzms.zzb("vision-common"),
                        -1,
                        1,
                        start,
                        bitmapToDetect.height,
                        bitmapToDetect.width,
                        bitmapToDetect.allocationByteCount,
                        0
                    )

                    // isBusy is set on the calling thread before the coroutine starts, so it is
                    // already true when detectText runs on the io dispatcher.
                    editor.isBusy=true
                    CoroutineScopeFactory.createScope(CoroutineDispatchers.io).launch {
                        editor.detectText(textRecognizer, imageInput)
                    }
                }
                return
            }

            2 -> { // Remove selection
                val editorBinding = editor.binding as EditorLayoutBinding
                ViewHelpers.hideView(editorBinding.messageWorking)

                // When isAdsEnabled() is false, the image dialog is shown and no removal is
                // attempted.
                if(editor.diComponent.adsConfig.isAdsEnabled().not()){
                    AppHelper.showImageDialog(editor.requireContext(),editor)
                    return
                }

                // An empty editStack blocks removal and flashes the frame layout to draw attention
                // to it.
                if (editor.editStack.isEmpty()) {
                    editor.showMessage(editor.resources.getString(R.string.select_objects))
                    editor.flashView(R.id.frame_layout)
                    return
                }

                var strokes: Stack<Stroke>? = Stack()

                // Strokes come from drawView flags, checked in this order. The request kind below
                // is chosen from editor.isManualMode and editor.isAutoMode instead, so both sets
                // of flags must agree.
                if (editorBinding.drawView.manual) {
                    strokes = editorBinding.drawView.paths //Manual strokes
                }else if(editorBinding.drawView.autoText) {
                    for(autoDetectedSelectedText in editorBinding.drawView.selectedTexts){
                        strokes?.add(autoDetectedSelectedText.path)
                    }
                }else {
                    strokes = editorBinding.drawView.selectionStrokes
                }

                if (strokes.isEmpty()) {
                    editor.showMessage(editor.resources.getString(R.string.select_objects))
                    // Null marks that there is nothing to send, so the request block below is
                    // skipped.
                    strokes = null
                }

                if (strokes != null) {
                    if (editor.isManualMode) {
                        val pair = editor.createMaskPair(strokes)
                        // A null mask pair leaves the screen untouched and sends nothing.
                        if (pair != null) {
                            androidx.viewpager.widget.a_2.s(editor.diComponent.settings.preferences, "manualRemove", true)
                            AppHelper.showMessageWithTools(
                                editorBinding.working,
                                editorBinding.workingLottie,
                                editorBinding.constraintLayout,
                                editorBinding.manualLayout,
                                editor.resources.getString(R.string.searching_objects),
                                editorBinding.messageWorking
                            )
                            // Undo, redo, compare and remove are hidden while the request runs, so
                            // the stacks cannot change underneath it.
                            AppHelper.setControlsVisibility(editorBinding.undo, editorBinding.redo, editorBinding.compare, editorBinding.removeButton, View.GONE)
                            ViewHelpers.makeLayoutInvisible(editorBinding.toolbar)
                            // Each request carries three text/plain form parts. Their values are
                            // sent unchanged.
                            val apiKeyPart: ContentPart =
                                ContentFactory.Companion.create("com.jalbenex.objectremover.app",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )
                            val imageTypePart: ContentPart =
                                ContentFactory.Companion.create("69",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )
                            // Only featurePart differs between the remove branches: "0" here and
                            // for text, "1" for auto object.
                            val featurePart: ContentPart =
                                ContentFactory.Companion.create("0",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )

                            CoroutineScopeFactory.createScope(CoroutineDispatchers.io).launch {
                                editor.removeObject(pair, apiKeyPart, imageTypePart, featurePart)
                            }
                        }
                    }else if(editor.isAutoMode){ //Auto object
                        val pair = editor.createMaskPair(strokes)
                        if (pair != null) {
                            ViewHelpers.makeLayoutInvisible(editorBinding.toolbar)
                            AppHelper.showMessageWithTools(
                                editorBinding.working,
                                editorBinding.workingLottie,
                                editorBinding.constraintLayout,
                                editorBinding.autoLayout,
                                editor.resources.getString(R.string.searching_objects),
                                editorBinding.messageWorking
                            )

                            AppHelper.setControlsVisibility(editorBinding.undo, editorBinding.redo, editorBinding.compare, editorBinding.removeButton, View.GONE)

                            val apiKeyPart: ContentPart =
                                ContentFactory.Companion.create("com.jalbenex.objectremover.app",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )
                            val imageTypePart: ContentPart =
                                ContentFactory.Companion.create("69",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )
                            val featurePart: ContentPart =
                                ContentFactory.Companion.create("1",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )

                            CoroutineScopeFactory.createScope(CoroutineDispatchers.io).launch {
                                editor.removeAutoObject(pair, apiKeyPart, imageTypePart, featurePart)
                            }
                        }

                    }else{ //Auto Text
                        val pair = editor.createMaskPair(strokes)
                        if (pair != null) {
                            ViewHelpers.makeLayoutInvisible(editorBinding.toolbar)
                            AppHelper.showMessageWithTools(
                                editorBinding.working,
                                editorBinding.workingLottie,
                                editorBinding.constraintLayout,
                                editorBinding.autoLayout,
                                editor.resources.getString(R.string.remove_text),
                                editorBinding.messageWorking
                            )

                            AppHelper.setControlsVisibility(editorBinding.undo, editorBinding.redo, editorBinding.compare, editorBinding.removeButton, View.GONE)

                            val apiKeyPart: ContentPart =
                                ContentFactory.Companion.create("com.jalbenex.objectremover.app",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )
                            val imageTypePart: ContentPart =
                                ContentFactory.Companion.create("69",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )
                            val featurePart: ContentPart =
                                ContentFactory.Companion.create("0",
                                    com.bumptech.glide.c_2.i0("text/plain")
                                )

                            CoroutineScopeFactory.createScope(CoroutineDispatchers.io).launch {
                                editor.removeText(pair, apiKeyPart, imageTypePart, featurePart)
                            }
                        }
                    }
                }
                return
            }

            3 -> { // Redo
                val editorBinding = editor.binding as EditorLayoutBinding
                // This mirrors undo. The stroke redo runs first, and a bitmap moves back only if
                // one waits in stackedUserImages. For example, editStack [base, r1] with r2
                // waiting becomes [base, r1, r2], and the preview shows r2.
                if (editorBinding.drawView.redo() && !editor.stackedUserImages.value.isEmpty()) {
                    val pop = editor.stackedUserImages.value.pop()
                    editor.editStack.push(pop)
                    editor.setPreviewBitmap(pop)
                }
                val paths = editorBinding.drawView.paths
                val undone =
                    editorBinding.drawView.undone
                if (undone.size > 0 && paths.size > 0) {
                    ViewHelpers.enableIcon(editorBinding.undo)
                    ViewHelpers.enableIcon(editorBinding.redo)
                } else if (undone.size == 0) {
                    ViewHelpers.disableIcon(editorBinding.redo)
                }
                // Undo follows strokes first.
                if (paths.size > 0) {
                    ViewHelpers.enableIcon(editorBinding.undo)
                } else {
                    ViewHelpers.disableIcon(editorBinding.undo)
                }

                if (editor.editStack.size == 1) {
                    ViewHelpers.setDisabledImage(editorBinding.done)
                } else {
                    ViewHelpers.setEnabledIcon(editorBinding.done)
                }

                // This runs after the stroke check, so undo stays enabled while applied edits
                // remain on editStack, even with no strokes.
                if (editor.editStack.size > 1) {
                    ViewHelpers.enableIcon(editorBinding.undo)
                }

                val listWithoutHidden: MutableList<Stroke> = ArrayList<Stroke>()
                for (stroke in paths) {
                    if (!stroke.isHidden) {
                        listWithoutHidden.add(stroke)
                    }
                }
                if (listWithoutHidden.isEmpty()) {
                    editor.setRemoveButtonVisible(false)
                } else if (editor.isManualMode) {
                    editor.setRemoveButtonVisible(true)
                }

                // redoTask runs 100 ms later. The compare button is updated at once, without
                // waiting for it.
                FragmentGeneral.runDelayed(100L, redoTask(editor))
                editor.updateCompareButton()
                return
            }

            else -> { //Auto Object
                // Cached objects are reused. The isAdsEnabled() check applies only before a new
                // detection.
                if (editor.detectedObjects.size > 0) {
                    for (autoDetected in editor.detectedObjects) {
                        autoDetected.isSelected = false
                    }

                    editor.setupAutoRecycler()
                    editor.refreshAutoDetectList()
                    val editorBinding = editor.binding as EditorLayoutBinding
                    ViewHelpers.applyEnabledButtonStyle(editorBinding.autoObject)
                    ViewHelpers.applyDisabledButtonStyle(editorBinding.autoText)

                    ViewHelpers.makeViewInvisible(editorBinding.removeButton)

                    editorBinding.timeText.text = editor.resources.getString(R.string.detected_objects)

                    editorBinding.drawView.clearTools()

                    editor.isAutoMode = true
                    editor.isManualMode = false
                    ViewHelpers.showLayout(editorBinding.autoLayout)
                    ViewHelpers.hideView(editorBinding.messageWorking)

                } else {
                    if(editor.diComponent.adsConfig.isAdsEnabled().not()){
                        AppHelper.showImageDialog(editor.requireContext(),editor)
                        return
                    }

                    val editorBinding = editor.binding as EditorLayoutBinding

                    ViewHelpers.applyEnabledButtonStyle(editorBinding.autoObject)
                    ViewHelpers.applyDisabledButtonStyle(editorBinding.autoText)

                    editor.isAutoMode = true
                    editor.isManualMode = false
                    ViewHelpers.hideView(editorBinding.messageWorking)

                    ViewHelpers.makeViewInvisible(editorBinding.removeButton)
                    editorBinding.drawView.clearTools()

                    androidx.viewpager.widget.a_2.s(editor.diComponent.settings.preferences, "autObject", true)
                    // Old results are cleared before a new request, so stale objects are never
                    // mixed with new ones.
                    editor.detectedObjects.clear()

                    // A null result skips the request. Mode flags, button styles and cleared tools
                    // have already been switched by then.
                    val imageParts = ViewHelpers.buildImagePart( editor.globalActivity,editor.editStack)

                    if (imageParts != null) {
                        AppHelper.showMessageWithTools(
                            editorBinding.working,
                            editorBinding.workingLottie,
                            editorBinding.constraintLayout,
                            editorBinding.autoLayout,
                            editor.resources.getString(R.string.detecting_objects),
                            editorBinding.messageWorking
                        )
                        ViewHelpers.makeLayoutInvisible(editorBinding.toolbar)
                        val apiKeyPart: ContentPart =
                            ContentFactory.Companion.create("com.jalbenex.objectremover.app",
                                com.bumptech.glide.c_2.i0("text/plain")
                            )
                        val imageTypePart: ContentPart =
                            ContentFactory.Companion.create("69",
                                com.bumptech.glide.c_2.i0("text/plain")
                            )

                        // Object detection sends only two form parts, with no feature part.
                        CoroutineScopeFactory.createScope(CoroutineDispatchers.io).launch {
                            editor.autoDetect(imageParts, apiKeyPart, imageTypePart)
                        }
                    }

                }
                return
            }
        }
    }
}
