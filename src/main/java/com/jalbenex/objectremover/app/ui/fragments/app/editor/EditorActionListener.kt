/*
 * Handles taps on the editor's undo, redo, remove and auto-detection controls; the integer action
 * picks the branch: 0 undo, 1 auto text, 2 remove selection, 3 redo, and any other value auto
 * object. Every branch reads and changes state held by the Editor: its editStack of bitmaps, the
 * stackedUserImages stack, the isAutoMode and isManualMode flags, and the drawView's strokes. Icon
 * and button states are then set from the resulting sizes. Undo and redo keep the two bitmap
 * stacks in step: undo moves the top of editStack onto stackedUserImages, and redo moves it back.
 * Detection and removal are launched on Dispatchers.IO coroutines only after the UI shows a
 * working message and hides the toolbar.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.view.View
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Stroke
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.util.AppHelper
import app.tasks.applyDisabledButtonStyle
import app.tasks.applyEnabledButtonStyle
import app.tasks.buildImagePart
import app.tasks.disableIcon
import app.tasks.enableIcon
import app.tasks.hideView
import app.tasks.makeLayoutInvisible
import app.tasks.makeViewInvisible
import app.tasks.setDisabledImage
import app.tasks.setEnabledIcon
import app.tasks.showLayout
import java.util.Stack
import kotlin.jvm.internal.Ref

/**
 * The action is fixed at construction, so a given instance runs the same branch on every tap;
 * editor is the fragment whose state each branch reads and changes.
 */
class EditorActionListener(val editor: Editor, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only 0 to 3 are matched explicitly, so any other value, negatives included, falls to the
        // auto-object branch.
        when (action) {
            0 -> { // Undo
                val editorBinding = editor.binding
                val paths = editorBinding.drawView.paths

                // With only the base bitmap left and no strokes there is nothing to undo, so the
                // branch returns before any icon changes.
                if (editor.editStack.size == 1 && paths.size == 0)
                    return

                // drawView.undo() runs first and always, even when editStack holds only the base
                // image; a bitmap is popped only if undo() returns true and more than one bitmap
                // remains. Example: with [base, r1], r1 goes onto stackedUserImages for redo and
                // base becomes the preview.
                if (editorBinding.drawView.undo() && editor.editStack.size > 1) {
                    val bitmap = editor.editStack.pop()
                    // After the pop, the last index is the new top of the stack, which the preview
                    // now shows.
                    val bitmapUndo = editor.editStack[editor.editStack.size - 1]
                    editor.stackedUserImages.value.push(bitmap)
                    editor.setPreviewBitmap(bitmapUndo)
                }
                val undone = editorBinding.drawView.undone
                if (paths.size > 0 && undone.size > 0) {
                    editorBinding.undo.enableIcon()
                    editorBinding.redo.enableIcon()
                }

                // Back at the base image with no strokes, undo is disabled while redo stays
                // available.
                if (paths.size == 0 && editor.editStack.size == 1) {
                    editorBinding.undo.disableIcon()
                    editorBinding.redo.enableIcon()
                }

                if (editor.stackedUserImages.value.size >= 1) {
                    editorBinding.redo.enableIcon()
                }

                // Done is usable only when at least one result bitmap sits above the base, meaning
                // editStack has a size of 2 or more.
                if (editor.editStack.size == 1) {
                    editorBinding.done.setDisabledImage()
                } else {
                    editorBinding.done.setEnabledIcon()
                }

                // Only strokes whose isDrawn is true count, so hidden strokes left in paths do not
                // keep the remove button visible.
                val listWithoutHidden: MutableList<Stroke> = ArrayList<Stroke>()
                for (stroke in paths) {
                    if (stroke.isDrawn) {
                        listWithoutHidden.add(stroke)
                    }
                }

                // No drawn strokes hides the remove button in any mode; drawn strokes show it only
                // in manual mode, and in the other modes its visibility is left unchanged.
                if (listWithoutHidden.isEmpty()) {
                    editor.setRemoveButtonVisible(false)
                } else if (editor.isManualMode) {
                    editor.setRemoveButtonVisible(true)
                }

                // UndoCallback runs 100 ms later, while the compare button is updated right away,
                // so it is updated before that callback runs.
                FragmentGeneral.runDelayed(100L, UndoCallback(editor))
                editor.updateCompareButton()
                return
            }

            1 -> { // Auto text
                val editorBinding = editor.binding

                // Clearing both mode flags means a later remove tap falls through to the
                // text-removal path in branch 2.
                editorBinding.drawView.clearTools()
                editor.isAutoMode = false
                editor.isManualMode = false

                hideView(editorBinding.messageWorking)
                editorBinding.autoObject.applyDisabledButtonStyle()
                editorBinding.autoText.applyEnabledButtonStyle()

                makeViewInvisible(editorBinding.removeButton)

                // Text detected earlier is reused with no new recognition or network call; the
                // selection is cleared in both the adapter's items and the drawView's rectangles,
                // so no earlier choice carries over.
                if (editor.autoDetectedTextImages.size > 0) {
                    for (autoDetected in editor.autoDetectedTextImages) {
                        autoDetected.isSelected = false
                    }
                    editor.setupManualRecycler()
                    // Submitting null before the same list object makes the adapter treat the list
                    // as new, so the cleared selections are redrawn.
                    editor.textAdapter?.submitList(null)
                    editor.textAdapter?.submitList(editor.autoDetectedTextImages)
                    editorBinding.message.text = editor.resources.getString(R.string.drag_to_select_text)
                    editorBinding.drawView.useAutoText()
                    for (textRect in editorBinding.drawView.detectedRects) {
                        textRect.isSelected = false
                    }
                    editorBinding.drawView.selectedTexts.clear()
                    editorBinding.drawView.invalidate()
                    showLayout(editorBinding.autoLayout)
                    hideView(editorBinding.messageWorking)
                } else {
                    // No cached text: the list and the adapter are emptied before a fresh
                    // recognition run.
                    editor.autoDetectedTextImages.clear()
                    editor.textAdapter?.submitList(null)
                    hideView(editorBinding.autoLayout)
                    AppHelper.showMessageWithTools(
                        editorBinding.working,
                        editorBinding.workingLottie,
                        editorBinding.constraintLayout,
                        editorBinding.autoLayout,
                        editor.resources.getString(R.string.detecting_text),
                        editorBinding.messageWorking
                    )
                    makeLayoutInvisible(editorBinding.toolbar)
                    // Records under the "autoText" preference key that text detection was started.
                    editor.diComponent.preferences.sharedPreferences.edit().putBoolean("autoText", true).apply()
                    val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                    // Recognition runs on the top of editStack, which is the latest result image,
                    // with a rotation of 0 degrees.
                    val bitmapToDetect = editor.editStack.peek()
                    val imageInput = InputImage.fromBitmap(bitmapToDetect, 0)

                    // isBusy is set on the calling thread before the launch, so it is already true
                    // when runTextDetection starts; nothing in this listener sets it back.
                    editor.isBusy=true
                    CoroutineScope(Dispatchers.IO).launch {
                        editor.runTextDetection(textRecognizer, imageInput)
                    }
                }
                return
            }

            2 -> { // Remove selection
                val editorBinding = editor.binding
                hideView(editorBinding.messageWorking)

                // Without a connection a dialog is shown and the method returns before any stroke
                // or UI state changes.
                if(editor.diComponent.internetManager.isInternetConnected().not()){
                    AppHelper.showImageDialog(editor.requireContext(),editor)
                    return
                }

                // An empty editStack blocks removal: the message shows and the editor is left.
                if (editor.editStack.isEmpty()) {
                    editor.showMessage(editor.resources.getString(R.string.select_objects))
                    editor.popFrom(R.id.editor)
                    return
                }

                // Starts as an empty stack so the auto-text loop has something to add to; the
                // manual and selection branches instead replace it with drawView's own stack, so
                // the strokes passed on are that stack itself.
                var strokes: Stack<Stroke>? = Stack()

                // The stroke source is chosen by drawView's flags, manual first, then autoText,
                // while the removal path below is chosen separately by the editor's flags.
                if (editorBinding.drawView.manual) {
                    strokes = editorBinding.drawView.paths //Manual strokes
                }else if(editorBinding.drawView.autoText) {
                    for(autoDetectedSelectedText in editorBinding.drawView.selectedTexts){
                        strokes?.add(autoDetectedSelectedText.stroke)
                    }
                }else {
                    strokes = editorBinding.drawView.selectionStrokes
                }

                // An empty selection shows the same prompt as an empty editStack but keeps the
                // user in the editor; setting strokes to null then skips all three removal paths.
                if (strokes!!.isEmpty()) {
                    editor.showMessage(editor.resources.getString(R.string.select_objects))
                    strokes = null
                }

                if (strokes != null) {
                    // If createMaskPair returns null, nothing is shown and no request starts, in
                    // this path and in both paths below.
                    if (editor.isManualMode) {
                        val pair = editor.createMaskPair(strokes)
                        if (pair != null) {
                            // Records under the "manualRemove" preference key that a manual
                            // removal was started; the other two removal paths write no key.
                            editor.diComponent.preferences.sharedPreferences.edit().putBoolean("manualRemove", true).apply()
                            AppHelper.showMessageWithTools(
                                editorBinding.working,
                                editorBinding.workingLottie,
                                editorBinding.constraintLayout,
                                editorBinding.manualLayout,
                                editor.resources.getString(R.string.searching_objects),
                                editorBinding.messageWorking
                            )
                            AppHelper.setControlsVisibility(editorBinding.undo, editorBinding.redo, editorBinding.compare, editorBinding.removeButton, View.GONE)
                            makeLayoutInvisible(editorBinding.toolbar)
                            // The package name and the fixed "69" are sent as plain-text request
                            // parts, together with the mask pair and the mode.
                            val packagePart: RequestBody =
                                "com.jalbenex.objectremover.app".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )
                            val versionPart: RequestBody =
                                "69".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )
                            // Only modePart differs between the remove branches: "0" here and
                            // for text, "1" for auto object.
                            val modePart: RequestBody =
                                "0".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )

                            CoroutineScope(Dispatchers.IO).launch {
                                editor.removeObject(pair, packagePart, versionPart, modePart)
                            }
                        }
                    }else if(editor.isAutoMode){ //Auto object
                        val pair = editor.createMaskPair(strokes)
                        if (pair != null) {
                            makeLayoutInvisible(editorBinding.toolbar)
                            AppHelper.showMessageWithTools(
                                editorBinding.working,
                                editorBinding.workingLottie,
                                editorBinding.constraintLayout,
                                editorBinding.autoLayout,
                                editor.resources.getString(R.string.searching_objects),
                                editorBinding.messageWorking
                            )

                            AppHelper.setControlsVisibility(editorBinding.undo, editorBinding.redo, editorBinding.compare, editorBinding.removeButton, View.GONE)

                            val packagePart: RequestBody =
                                "com.jalbenex.objectremover.app".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )
                            val versionPart: RequestBody =
                                "69".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )
                            val modePart: RequestBody =
                                "1".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )

                            CoroutineScope(Dispatchers.IO).launch {
                                editor.removeAutoObject(pair, packagePart, versionPart, modePart)
                            }
                        }

                    }else{ //Auto Text
                        val pair = editor.createMaskPair(strokes)
                        if (pair != null) {
                            makeLayoutInvisible(editorBinding.toolbar)
                            AppHelper.showMessageWithTools(
                                editorBinding.working,
                                editorBinding.workingLottie,
                                editorBinding.constraintLayout,
                                editorBinding.autoLayout,
                                editor.resources.getString(R.string.remove_text),
                                editorBinding.messageWorking
                            )

                            AppHelper.setControlsVisibility(editorBinding.undo, editorBinding.redo, editorBinding.compare, editorBinding.removeButton, View.GONE)

                            val packagePart: RequestBody =
                                "com.jalbenex.objectremover.app".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )
                            val versionPart: RequestBody =
                                "69".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )
                            val modePart: RequestBody =
                                "0".toRequestBody(
                                    "text/plain".toMediaTypeOrNull()
                                )

                            CoroutineScope(Dispatchers.IO).launch {
                                // removeText takes its mode as a Ref.ObjectRef holder, so modePart
                                // is wrapped and its element set before the coroutine starts.
                                removeText(editor, pair, packagePart, versionPart, Ref.ObjectRef<RequestBody?>().apply { element = modePart })
                            }
                        }
                    }
                }
                return
            }

            3 -> { // Redo
                val editorBinding = editor.binding
                // This mirrors undo: drawView.redo() always runs first, and a bitmap moves from
                // stackedUserImages back onto editStack and becomes the preview only when redo()
                // returns true and that stack is not empty.
                if (editorBinding.drawView.redo() && !editor.stackedUserImages.value.isEmpty()) {
                    val redoBitmap = editor.stackedUserImages.value.pop()
                    editor.editStack.push(redoBitmap)
                    editor.setPreviewBitmap(redoBitmap)
                }
                val paths = editorBinding.drawView.paths
                val undone =
                    editorBinding.drawView.undone
                // Redo is disabled only once no undone strokes remain; undone strokes with an
                // empty paths list leave its state unchanged.
                if (undone.size > 0 && paths.size > 0) {
                    editorBinding.undo.enableIcon()
                    editorBinding.redo.enableIcon()
                } else if (undone.size == 0) {
                    editorBinding.redo.disableIcon()
                }
                // The undo state set from paths is overridden below when editStack has results
                // above the base, so a stacked result keeps undo enabled even with no strokes.
                if (paths.size > 0) {
                    editorBinding.undo.enableIcon()
                } else {
                    editorBinding.undo.disableIcon()
                }

                if (editor.editStack.size == 1) {
                    editorBinding.done.setDisabledImage()
                } else {
                    editorBinding.done.setEnabledIcon()
                }

                if (editor.editStack.size > 1) {
                    editorBinding.undo.enableIcon()
                }

                val listWithoutHidden: MutableList<Stroke> = ArrayList<Stroke>()
                for (stroke in paths) {
                    if (stroke.isDrawn) {
                        listWithoutHidden.add(stroke)
                    }
                }
                if (listWithoutHidden.isEmpty()) {
                    editor.setRemoveButtonVisible(false)
                } else if (editor.isManualMode) {
                    editor.setRemoveButtonVisible(true)
                }

                // RedoAction is scheduled 100 ms later, following the same pattern as the
                // UndoCallback in the undo branch.
                FragmentGeneral.runDelayed(100L, RedoAction(editor))
                editor.updateCompareButton()
                return
            }

            else -> { //Auto Object
                // Objects detected earlier are reused with every selection cleared, without a
                // connection check or a request.
                if (editor.detectedObjects.size > 0) {
                    for (autoDetected in editor.detectedObjects) {
                        autoDetected.isSelected = false
                    }

                    editor.setupAutoRecycler()
                    editor.refreshAutoDetectList()
                    val editorBinding = editor.binding
                    editorBinding.autoObject.applyEnabledButtonStyle()
                    editorBinding.autoText.applyDisabledButtonStyle()

                    makeViewInvisible(editorBinding.removeButton)

                    editorBinding.message.text = editor.resources.getString(R.string.detected_objects)

                    editorBinding.drawView.clearTools()

                    editor.isAutoMode = true
                    editor.isManualMode = false
                    showLayout(editorBinding.autoLayout)
                    hideView(editorBinding.messageWorking)

                } else {
                    // The connection is checked only when detection has to run, so the cached path
                    // above also works offline.
                    if(editor.diComponent.internetManager.isInternetConnected().not()){
                        AppHelper.showImageDialog(editor.requireContext(),editor)
                        return
                    }

                    val editorBinding = editor.binding

                    editorBinding.autoObject.applyEnabledButtonStyle()
                    editorBinding.autoText.applyDisabledButtonStyle()

                    editor.isAutoMode = true
                    editor.isManualMode = false
                    hideView(editorBinding.messageWorking)

                    makeViewInvisible(editorBinding.removeButton)
                    editorBinding.drawView.clearTools()

                    // Records under the "autObject" key, spelled as it stands, that object
                    // detection was started.
                    editor.diComponent.preferences.sharedPreferences.edit().putBoolean("autObject", true).apply()
                    editor.detectedObjects.clear()

                    // The image parts are built from the whole editStack; if the result is null no
                    // request starts, but the mode flags, button styles and cleared tools set
                    // above stay changed.
                    val imageParts = editor.globalActivity.buildImagePart(editor.editStack)

                    if (imageParts != null) {
                        AppHelper.showMessageWithTools(
                            editorBinding.working,
                            editorBinding.workingLottie,
                            editorBinding.constraintLayout,
                            editorBinding.autoLayout,
                            editor.resources.getString(R.string.detecting_objects),
                            editorBinding.messageWorking
                        )
                        makeLayoutInvisible(editorBinding.toolbar)
                        val packagePart: RequestBody =
                            "com.jalbenex.objectremover.app".toRequestBody(
                                "text/plain".toMediaTypeOrNull()
                            )
                        val versionPart: RequestBody =
                            "69".toRequestBody(
                                "text/plain".toMediaTypeOrNull()
                            )

                        // Detection sends only the package and version parts, with no mode part,
                        // unlike the removal calls.
                        CoroutineScope(Dispatchers.IO).launch {
                            editor.runAutoDetect(imageParts, packagePart, versionPart)
                        }
                    }

                }
                return
            }
        }
    }
}
