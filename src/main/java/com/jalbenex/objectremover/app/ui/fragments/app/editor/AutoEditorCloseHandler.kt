/*
 * Returns the auto editor to its idle state on close: it greys out the auto text and object
 * options, hides the auto panel and restores the back button. It then clears every detection list
 * in the editor and the draw view, and redraws. Undo comes back only when there is history.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import app.tasks.applyDisabledStyle
import app.tasks.enableIcon
import app.tasks.hideView
import app.tasks.makeViewInvisible
import app.tasks.showLayout
import app.tasks.showView
import app.util.AppHelper.Companion.showContentWithGroup

class AutoEditorCloseHandler(private val editor: AutoEditor) : () -> Unit {
    override fun invoke() {
        with(editor.binding) {
            applyDisabledStyle(autoText,autoTextView)
            applyDisabledStyle(autoObject,autoObjectView)
            hideView(autoLayout)
            showContentWithGroup(working,workingLottie,toolsGroup,messageWorking)
            makeViewInvisible(closeEditing)
            showView(back)
            editor.detectedObjects.clear()
            editor.autoDetectedTextImages.clear()
            editor.autoDetectedTextRectList.clear()
            editor.undoPathList.clear()
            drawView.apply {
                selectionStrokes.clear()
                selectedTexts.clear()
                detectedRects.clear()
                rectStrokes.clear()
                invalidate()
            }
            // More than one image means an edit sits on the first image, and any stacked image is
            // an undone step.
            if (editor.userImagesList.size > 1 || editor.stackedUserImagesList.size>0){
                undo.enableIcon()
                showLayout(undoRedoLayout)
            }
        }
    }
}
