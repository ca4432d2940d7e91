package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import com.jalbenex.objectremover.app.R
import app.tasks.applyDisabledStyle
import app.tasks.enableIcon
import app.tasks.makeViewInvisible
import app.tasks.setEnabledIcon
import app.tasks.showLayout
import app.tasks.showView
import okhttp3.ResponseBody
import retrofit2.Response
import app.util.AppHelper.Companion.showContentWithTools

/**
 * The decoded result is pushed onto userImagesList, so it becomes the image later steps work on.
 */
fun AutoEditor.onRemoveObjectResponse(response: Response<ResponseBody>) {
    AnalyticsLogger.logEvent("Remove_Successful_Response")
    if (isAdded) {
        // A body that is no image throws here, before the push; removeObjectBlock's catch shows it.
        val bitmap = BitmapFactory.decodeStream(response.body()!!.byteStream())!!
        userImagesList.push(bitmap)
        // A new result starts a new history, so nothing undone before it can be redone.
        stackedUserImagesList.clear()
        with(binding){
            drawView.clearPaths()
            viewModel.bitmap = bitmap
            setPreviewBitmap(bitmap)
            done.setEnabledIcon()
            showContentWithTools(working,workingLottie,constraintLayout,autoLayout,messageWorking)
            compare.enableIcon()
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
            autoReplica!!.segments.remove(item.detectedItem)
            detectedObjects.remove(item.detectedObject)
        }
        objectAdapter?.submitList(detectedObjects)
        // The same list instance was resubmitted, so a full refresh is forced to rebind rows.
        objectAdapter?.notifyDataSetChanged()
        pathList.clear()
        // With no objects left, object mode is disabled and the message explains why.
        if (detectedObjects.size == 0) {
            with(binding){
                applyDisabledStyle(autoObject,autoObjectView)
                message.setText(resources.getString(R.string.no_object_detected))
            }
        }
        with(binding){
            showView(toolsGroup)
        }
        isProcessing = false
    }
}
