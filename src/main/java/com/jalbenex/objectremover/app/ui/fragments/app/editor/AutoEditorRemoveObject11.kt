package com.jalbenex.objectremover.app.ui.fragments.app.editor

import B5.Q_2
import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import com.jalbenex.objectremover.app.R
import app.databinding.EditorBaseBinding
import extensions.applyDisabledStyle
import extensions.enableIcon
import extensions.makeViewInvisible
import extensions.setEnabledIcon
import extensions.showLayout
import extensions.showView
import j6.L_2
import loading.showContentWithTools

/**
 * The decoded result is pushed onto userImagesList, so it becomes the image later steps work on.
 */
fun AutoEditor.RemoveObjectResponse(responseHolder: L_2<Q_2>) {
    AnalyticsLogger.logEvent("Remove_Successful_Response")
    if (isAdded) {
        val bitmap = BitmapFactory.decodeStream(responseHolder.b!!.byteStream())
        userImagesList.push(bitmap)
        with(binding as EditorBaseBinding){
            drawView.clearPaths()
            viewModel.bitmap = bitmap!!
            setPreviewBitmap(bitmap)
            setEnabledIcon(done)
            showContentWithTools(working,workingLottie,constraintLayout,autoLayout,messageWorking)
            enableIcon(compare)
            makeViewInvisible(removeButton)
            showLayout(toolbar)
            showView(closeEditing)
            makeViewInvisible(back)
        }
        // Move the pending steps to the redo stack and drop their objects
        redoStack.addAll(undoStack)
        undoStack.removeAll(undoStack)

        // Objects from the moved steps leave the replica and the detected list so they cannot be
        // picked again.
        for (item in redoStack) {
            autoReplica!!.items.remove(item.selectedItems)
            detectedObjects.remove(item.objectItem)
        }
        objectAdapter?.submitList(detectedObjects)
        // The same list instance was resubmitted, so a full refresh is forced to rebind rows.
        objectAdapter?.notifyDataSetChanged()
        pathList.clear()
        // With no objects left, object mode is disabled and the message explains why.
        if (detectedObjects.size == 0) {
            with(binding as EditorBaseBinding){
                applyDisabledStyle(autoObject,autoObjectView)
                message.setText(resources.getString(R.string.no_object_detected))
            }
        }
        with(binding as EditorBaseBinding){
            showView(toolsGroup)
        }
        isProcessing = false
    }
}
