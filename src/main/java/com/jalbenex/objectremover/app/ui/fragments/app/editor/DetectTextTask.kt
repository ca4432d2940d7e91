/*
 * Finds text in an image with an ML Kit recognizer, then lets the user pick found regions in the
 * editor. After recognition it clears two shared lists, autoDetectedTextImages and
 * autoDetectedTextRects. On an IO coroutine it fills them with crops from the bitmap on top of
 * editStack and with view-scaled boxes. Back on the main thread it passes them to the draw view
 * and the manual list. If no text is found, or any exception is thrown, the not-found state is
 * shown instead.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Rect
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognizer
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.util.AppHelper
import app.tasks.cropBitmap
import app.tasks.makeViewInvisible
import app.tasks.showLayout
import app.tasks.showView
import java.util.Collections
import java.util.UUID

suspend fun Editor.runTextDetection(detector: TextRecognizer, inputImage: InputImage) {
    // This is set in the catch block, so the not-found state is shown after the try block ends,
    // and on the main thread.
    var hasError = false
    try {
        val task = detector.process(inputImage)
        // This suspends until the recognition task completes; if the task fails, the exception
        // goes to the catch block.
        val result = task.await()
        withContext(Dispatchers.Main) {
            // The fragment may have been detached while awaiting, so it returns before touching
            // the binding.
            if (!isAdded) return@withContext
            if (Collections.unmodifiableList(result.textBlocks).size == 0) {
                showWorking()
                return@withContext
            }
            val editorBinding = binding
            editorBinding.apply {
                AppHelper.showContentWithTools(
                    working,
                    workingLottie,
                    constraintLayout,
                    autoLayout,
                    messageWorking
                )
                // Earlier results are cleared so that repeated runs do not pile up items.
                autoDetectedTextImages.clear()
                autoDetectedTextRects.clear()
                var viewWidth = editorBinding.drawView.width
                var viewHeight = editorBinding.drawView.height
                // This maps bitmap pixels to view pixels: a 1080-wide view over a 2160-wide bitmap
                // gives 0.5, so a box left of 400 becomes 200.
                var scaleFactorX =
                    viewWidth.toFloat() / editStack.peek().width
                var scaleFactorY =
                    viewHeight.toFloat() / editStack.peek().height
                // Cropping runs off the main thread; the two lists are read only after switching
                // back to Main below.
                CoroutineScope(Dispatchers.IO).launch {
                    for (textBlock in Collections.unmodifiableList(result.textBlocks)) {
                        val box: Rect = textBlock.boundingBox as Rect
                        // Box scaled from bitmap coordinates to the draw view
                        val adjustedBox = Rect(
                            (box.left * scaleFactorX).toInt(),
                            (box.top * scaleFactorY).toInt(),
                            ((box.right * scaleFactorX).toInt()),
                            ((box.bottom * scaleFactorY).toInt())
                        )

                        // The crop uses the unscaled box because it cuts from the bitmap itself,
                        // not from the view.
                        val cropRect = Rect(box.left, box.top, box.right, box.bottom)

                        val croppedBitmap =
                            cropBitmap(editStack.peek(), cropRect)
                        // When a crop is null, both adds are skipped, so the images and rects stay
                        // index-aligned.
                        croppedBitmap?.let {
                            val autoDetectedItem = AutoDetected(
                                id = UUID.randomUUID().toString(),
                                image = it,
                                isSelected = false
                            )
                            autoDetectedTextImages.add(autoDetectedItem)
                            val detectedRect = AutoDetectedTextRect(
                                bounds = adjustedBox
                            )
                            autoDetectedTextRects.add(detectedRect)
                        }
                    }

                    withContext(Dispatchers.Main) {
                        if (!isAdded) return@withContext
                        // The draw view gets the scaled rects before auto-text mode and its stroke
                        // outlines are turned on further down.
                        binding.drawView.setDetectedRects(autoDetectedTextRects)
                        if (!isAdded) return@withContext
                        isBusy = false
                        val currentBinding = binding
                        makeViewInvisible(currentBinding.back)
                        showView(currentBinding.closeEditing)
                        showLayout(currentBinding.autoLayout)
                        currentBinding.message.text = getString(R.string.ai_manual)
                        showLayout(currentBinding.toolbar)
                        setupManualRecycler()
                        textAdapter?.submitList(null)
                        textAdapter?.submitList(autoDetectedTextImages)
                        currentBinding.drawView.drawPaths = true
                        // This switches the draw view to auto-text mode and draws outlines for the
                        // rects passed in above.
                        currentBinding.drawView.useAutoText()
                        currentBinding.drawView.addRectStrokes()

                    }


                }
            }
        }
    } catch (e: Exception) {
        hasError = true
    }

    // The exception was caught on whatever thread threw it, so the switch to Main is needed before
    // changing views.
    if (hasError) {
        withContext(Dispatchers.Main) {
            showWorking()
        }
    }
}

/**
 * This restores the content views, then shows the text-not-found message and the auto empty state,
 * and only while attached.
 */
private fun Editor.showWorking() {
    if (isAdded) {
        AppHelper.showContentWithTools(
            this.binding.working,
            this.binding.workingLottie,
            this.binding.constraintLayout,
            this.binding.autoLayout,
            this.binding.messageWorking
        )
        AppHelper.showMessageOnly(
            this.binding.working,
            this.binding.workingLottie,
            this.binding.constraintLayout,
            this.binding.autoLayout,
            this.getString(R.string.text_not_found),
            this.binding.messageWorking
        )
        showAutoEmptyState()
    }
}
