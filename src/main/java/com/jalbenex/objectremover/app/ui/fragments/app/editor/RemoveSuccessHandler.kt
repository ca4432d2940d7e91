/*
 * Makes the decoded response image the editor's new current bitmap and brings the editing controls
 * back. The bitmap is pushed on the edit stack, drawn paths and redo history are cleared, and it
 * becomes both the view model's bitmap and the preview. Then the working overlay is hidden and the
 * tools are shown.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import app.tasks.makeViewInvisible
import app.tasks.setEnabledIcon
import app.tasks.showLayout
import app.tasks.startPulseAnimation
import app.util.AppHelper
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Handles a successful response from the remove request.
 * This function is an extension function of `Editor`.
 */
fun Editor.handleRemoveSuccess(response: Response<ResponseBody>) {
    AnalyticsLogger.logEvent("Remove_Successful_Response")
    Log.i("BBC", "onSuccess: ")
    if (isAdded) {

        // Either !! throws if the body is null or the bytes don't decode; the error leaves
        // withContext and reaches removeObject's catch-all, which calls handleException.
        val resultBitmap = BitmapFactory.decodeStream(response.body()!!.byteStream())!!
        editStack.push(resultBitmap)
        // A new result starts a new history, so nothing undone before it can be redone.
        stackedUserImages.value.clear()
        binding.drawView.clearPaths()
        viewModel.bitmap = resultBitmap
        setPreviewBitmap(resultBitmap)
        val doneIconView = binding.done
        doneIconView.setEnabledIcon()

        updateCompareButton()
        AppHelper.showContentWithTools(binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.manualLayout,
            binding.messageWorking
        )
        AppHelper.setControlsVisibility(binding.undo,
            binding.redo,
            binding.compare,
            binding.removeButton,
            View.VISIBLE
        )
        startPulseAnimation(binding.removeButton)
        showLayout(binding.toolbar)
        makeViewInvisible(binding.removeButton)
        // Reset only when the fragment is added.
        isBusy = false
    }
}
