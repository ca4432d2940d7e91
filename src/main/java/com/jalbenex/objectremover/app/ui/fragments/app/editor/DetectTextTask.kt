package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Rect
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import app.databinding.EditorLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.util.AppHelper
import app.tasks.ViewHelpers
import java.util.Collections
import java.util.UUID

/**
 * Runs detection on inputImage and awaits the result. It then either fills the auto-detected text
 * lists or shows the text-not-found state. Any exception falls back to that state.
 */
suspend fun Editor.runTextDetection(detector: O2.a_2, inputImage: L2.a_2) {
    var hasError = false
    try {
        val task = detector.a(inputImage)
        val result = task.await()
        withContext(Dispatchers.Main) {
            // The fragment may detach while awaiting, and view access after that would fail.
            if (!isAdded) return@withContext
            // An empty result shows the not-found message rather than an empty list.
            if (Collections.unmodifiableList((result as N2.e_2).a).size == 0) {
                showWorking()
                return@withContext
            }
            val editorBinding = _binding!! as EditorLayoutBinding
            editorBinding.apply {
                AppHelper.showContentWithTools(
                    working,
                    workingLottie,
                    constraintLayout,
                    autoLayout,
                    messageWorking
                )
                // Cleared so that blocks from an earlier detection do not mix with this run.
                autoDetectedTextImages.clear()
                autoDetectedTextRects.clear()
                var viewWidth = editorBinding.drawView.width
                var viewHeight = editorBinding.drawView.height
                // Maps bitmap pixels to view pixels. For example, a 1000 px wide bitmap in a 500
                // px view gives 0.5, so a left edge of 200 becomes 100.
                var scaleFactorX =
                    viewWidth.toFloat() / editStack.peek().width
                var scaleFactorY =
                    viewHeight.toFloat() / editStack.peek().height
                CoroutineScope(Dispatchers.IO).launch {
                    for (textBlock in Collections.unmodifiableList(result.a)) {
                        val box: Rect = textBlock.b as Rect
                        // Box scaled from bitmap coordinates to the draw view
                        val adjustedBox = Rect(
                            (box.left * scaleFactorX).toInt(),
                            (box.top * scaleFactorY).toInt(),
                            ((box.right * scaleFactorX).toInt()),
                            ((box.bottom * scaleFactorY).toInt())
                        )

                        // Uses the unscaled box because the crop is cut from the bitmap itself.
                        val cropRect = Rect(box.left, box.top, box.right, box.bottom)

                        val croppedBitmap =
                            ViewHelpers.cropBitmap(editStack.peek(), cropRect)
                        // A block whose crop is null is skipped in both lists, so images and rects
                        // stay paired by index.
                        croppedBitmap?.let {
                            val autoDetectedItem = AutoDetected(
                                id = UUID.randomUUID().toString(),
                                image = it,
                                isSelected = false
                            )
                            autoDetectedTextImages.add(autoDetectedItem)
                            val detectedRect = AutoDetectedTextRect(
                                rect = adjustedBox
                            )
                            autoDetectedTextRects.add(detectedRect)
                        }
                    }

                    // View and adapter updates must run on the main thread.
                    withContext(Dispatchers.Main) {
                        if (!isAdded) return@withContext
                        (_binding!! as EditorLayoutBinding).drawView.setAutoDetectedRects(autoDetectedTextRects)
                        if (!isAdded) return@withContext
                        isBusy = false
                        val currentBinding = _binding!! as EditorLayoutBinding
                        ViewHelpers.makeViewInvisible(currentBinding.back)
                        ViewHelpers.showView(currentBinding.closeEditing)
                        ViewHelpers.showLayout(currentBinding.autoLayout)
                        currentBinding.message.text = getString(R.string.ai_manual)
                        ViewHelpers.showLayout(currentBinding.toolbar)
                        setupManualRecycler()
                        textAdapter?.submitList(null)
                        textAdapter?.submitList(autoDetectedTextImages)
                        currentBinding.drawView.setDrawPaths(true)
                        currentBinding.drawView.refreshPaths()
                        currentBinding.drawView.redraw()

                    }


                }
            }
        }
    } catch (e: Exception) {
        hasError = true
    }

    // The not-found state is shown on the main thread after any failure in the block above.
    if (hasError) {
        withContext(Dispatchers.Main) {
            showWorking()
        }
    }
}

/**
 * Does nothing once detached. Otherwise it shows the working area, then the not-found message and
 * the empty auto state.
 */
private fun Editor.showWorking() {
    if (isAdded) {
        AppHelper.showContentWithTools(
            this.requireBinding().working,
            this.requireBinding().workingLottie,
            this.requireBinding().constraintLayout,
            this.requireBinding().autoLayout,
            this.requireBinding().messageWorking
        )
        AppHelper.showMessageOnly(
            this.requireBinding().working,
            this.requireBinding().workingLottie,
            this.requireBinding().constraintLayout,
            this.requireBinding().autoLayout,
            this.getString(R.string.text_not_found),
            this.requireBinding().messageWorking
        )
        showAutoEmptyState()
    }
}
