package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsLogger
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.jalbenex.objectremover.app.R
import app.databinding.EditorBaseBinding
import http.ResponseContent
import network.ApiResponse
import app.util.AppHelper
import app.tasks.ViewHelpers

suspend fun removeTextSuccess(editor: AutoEditor, response: ApiResponse) {
    AnalyticsLogger.logEvent("Remove_Successful_Response")
    // getting new bitmap image from the response body
    val body: ResponseContent = response.body as ResponseContent
    val bitmap = BitmapFactory.decodeStream(body.byteStream())

    // adding edited bitmap to stack
    editor.userImages.push(bitmap)

    val binding = editor.binding as EditorBaseBinding
    // clearing all detected paths
    binding.drawView.clear()
    val reMember = editor.viewModel
    // The new bitmap is kept in three places: the stack, the view model and the preview.
    reMember.bitmap = bitmap
    editor.previewBitmap = bitmap
    val ready: ImageView = binding.done
    ViewHelpers.setEnabledIcon(ready)
    val loadImage: View = binding.working
    val loadLottie: LottieAnimationView = binding.workingLottie
    val toolbarTools: ConstraintLayout = binding.constraintLayout
    val toolbarSub: ConstraintLayout = binding.autoLayout
    val infoMessage: TextView = binding.messageWorking
    AppHelper.showContentWithTools(
        loadImage, loadLottie, toolbarTools, toolbarSub, infoMessage
    )
    val close: ImageView = binding.compare
    ViewHelpers.enableIcon(close)
    val remove: MaterialButton = binding.removeButton
    ViewHelpers.makeViewInvisible(remove)

    // Drop the texts just removed before counting, so the empty check below sees the updated list.
    for (text in editor.tempText) editor.autoDetectedTextImages.remove(text)
    for (itemRect in editor.tempTextRect) editor.autoDetectedTextRectList.remove(itemRect)

    // Nothing left to remove: disable the text tool and show the no-text label.
    if (editor.autoDetectedTextImages.size == 0) {
        ViewHelpers.showView(binding.toolsGroup)
        val textText: TextView = binding.autoText
        val textDivider: View = binding.autoTextView
        ViewHelpers.applyDisabledStyle(textText, textDivider)
        var text = editor.resources.getString(R.string.no_detected_text)
        binding.labelStart.text = text
    }

    ViewHelpers.makeViewInvisible(binding.back)
    ViewHelpers.showView(binding.closeEditing)
    ViewHelpers.showLayout(binding.toolbar)

    // Reset, then set paths, then refresh, so only the remaining rectangles are redrawn.
    binding.drawView.reset()
    binding.drawView.setPaths(editor.autoDetectedTextRectList)
    binding.drawView.refresh()
    editor.textAdapter?.b(editor.autoDetectedTextImages)
    editor.textAdapter?.notifyDataSetChanged()
    ViewHelpers.showView(binding.toolsGroup)
    // Cleared last, after every view shows the new bitmap.
    editor.isProcessing = false
}
