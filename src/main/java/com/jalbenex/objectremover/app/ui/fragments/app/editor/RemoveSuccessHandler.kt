package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import android.util.Log
import app.databinding.EditorLayoutBinding
import extensions.makeViewInvisible
import extensions.setEnabledIcon
import extensions.showLayout
import extensions.startPulseAnimation
import helpers.setControlsVisibility
import helpers.showContentWithTools
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Handles a successful response from the remove request.
 * This function is an extension function of `Editor`.
 */
fun Editor.handleRemoveSuccess(response: Response<ResponseBody>) {
    AnalyticsLogger.logEvent("Remove_Successful_Response")
    Log.i("BBC", "onSuccess: ")
    // When Editor is no longer added, the result is dropped and isBusy is left unchanged.
    if (isAdded) {

        val resultBitmap = BitmapFactory.decodeStream(response.body()!!.byteStream())
        // The result is pushed onto editStack and also becomes viewModel.bitmap and previewBitmap,
        // so all three point to the same bitmap.
        editStack.push(resultBitmap)
        val binding = binding as EditorLayoutBinding
        // The strokes on drawView are cleared once a result replaces the image.
        binding.drawView.clear()
        viewModel.bitmap = resultBitmap
        previewBitmap = resultBitmap
        val doneIconView = binding.done
        doneIconView.setEnabledIcon()

        updateCompareButton()
        binding.working.showContentWithTools(
            binding.workingLottie,
            binding.constraintLayout,
            binding.manualLayout,
            binding.messageWorking
        )
        binding.undo.setControlsVisibility(
            binding.redo,
            binding.compare,
            binding.removeButton,
            0
        )
        binding.removeButton.startPulseAnimation()
        binding.toolbar.showLayout()
        binding.removeButton.makeViewInvisible()
        // Cleared last, after all controls are restored.
        isBusy = false
    }
}
