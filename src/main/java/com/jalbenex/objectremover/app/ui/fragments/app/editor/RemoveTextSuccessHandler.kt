/*
 * Applies a successful removal response to the editor. It decodes the returned image, makes it the
 * newest history entry and the preview, and restores the toolbar and content views. It then
 * removes the entries named in tempText and tempTextRect from the detected lists, redraws the
 * remaining rectangles and refreshes the text list, and clears isProcessing last.
 */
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
import okhttp3.ResponseBody
import retrofit2.Response
import app.util.AppHelper
import app.tasks.applyDisabledStyle
import app.tasks.enableIcon
import app.tasks.makeViewInvisible
import app.tasks.setEnabledIcon
import app.tasks.showLayout
import app.tasks.showView

suspend fun removeTextSuccess(editor: AutoEditor, response: Response<ResponseBody>) {
    AnalyticsLogger.logEvent("Remove_Successful_Response")
    // getting new bitmap image from the response body
    val body: ResponseBody = response.body()!!
    // A null body, or a stream BitmapFactory cannot decode, throws NullPointerException here,
    // before any editor state changes.
    val bitmap = BitmapFactory.decodeStream(body.byteStream())!!

    // adding edited bitmap to stack
    editor.userImagesList.push(bitmap)
    // A new result starts a new history, so nothing undone before it can be redone.
    editor.stackedUserImagesList.clear()

    val binding = editor.binding
    // clearing all detected paths
    binding.drawView.clearPaths()
    val bitmapHolder = editor.viewModel
    // The view model holds the same bitmap that was pushed to the history and set as the preview.
    bitmapHolder.bitmap = bitmap
    editor.setPreviewBitmap(bitmap)
    val ready: ImageView = binding.done
    ready.setEnabledIcon()
    val loadImage: View = binding.working
    val loadLottie: LottieAnimationView = binding.workingLottie
    val toolbarTools: ConstraintLayout = binding.constraintLayout
    val toolbarSub: ConstraintLayout = binding.autoLayout
    val infoMessage: TextView = binding.messageWorking
    AppHelper.showContentWithTools(
        loadImage, loadLottie, toolbarTools, toolbarSub, infoMessage
    )
    val close: ImageView = binding.compare
    close.enableIcon()
    val remove: MaterialButton = binding.removeButton
    makeViewInvisible(remove)

    // Each item named in tempText and tempTextRect is removed from the detected lists, leaving
    // only entries still to be drawn and listed.
    for (text in editor.tempText) editor.autoDetectedTextImages.remove(text)
    for (itemRect in editor.tempTextRect) editor.autoDetectedTextRectList.remove(itemRect)

    // With no detections left, the text option gets the disabled style and the message reports
    // that no text was detected.
    if (editor.autoDetectedTextImages.size == 0) {
        showView(binding.toolsGroup)
        val textText: TextView = binding.autoText
        val textDivider: View = binding.autoTextView
        applyDisabledStyle(textText, textDivider)
        var text = editor.resources.getString(R.string.no_detected_text)
        binding.message.text = text
    }

    makeViewInvisible(binding.back)
    showView(binding.closeEditing)
    showLayout(binding.toolbar)

    // Clears everything first so outlines of removed regions disappear, then draws strokes only
    // for the remaining rectangles.
    binding.drawView.clearAll()
    binding.drawView.setDetectedRects(editor.autoDetectedTextRectList)
    binding.drawView.addRectStrokes()
    editor.textAdapter?.submitList(editor.autoDetectedTextImages)
    // Forces a full rebind, since the same list object was changed in place before being
    // submitted.
    editor.textAdapter?.notifyDataSetChanged()
    showView(binding.toolsGroup)
    // Cleared only after all the views have been updated.
    editor.isProcessing = false
}
