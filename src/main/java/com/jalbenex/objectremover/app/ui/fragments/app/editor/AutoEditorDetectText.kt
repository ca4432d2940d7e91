/*
 * Runs ML Kit text recognition on an image and turns each text block into a cropped preview plus a
 * rectangle on the draw view. The crop uses the block's box in bitmap pixels as given, while the
 * drawn rectangle is scaled to the view's size. UI work runs on the main thread, and only while
 * the fragment is still added. If no text is found or any exception is thrown, the working group
 * is reset, a no-text message is shown and the auto options return. When text is found, processing
 * ends, close replaces back, undo/redo is hidden and the text adapter is filled.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Rect
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognizer
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import app.tasks.cropBitmap
import app.tasks.hideView
import app.tasks.makeViewInvisible
import app.tasks.showLayout
import app.tasks.showView
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.util.AppHelper.Companion.showContentWithGroup
import app.util.AppHelper.Companion.showMessageOnlyGroup

/**
 * Suspends until recognition finishes. Boxes are read as pixels of the bitmap on top of
 * userImagesList, so the image is expected to show that bitmap.
 */
suspend fun AutoEditor.processTextImage(
    recognizer: TextRecognizer,
    image: InputImage,
    autoEditor: AutoEditor = this
) {
    try {
        val task = recognizer.process(image)
        val result = task.await()
        // The await may outlast the fragment, so binding and resources are touched only if it is
        // still added.
        withContext(Dispatchers.Main) {
            if(autoEditor.isAdded){
                if (Collections.unmodifiableList(result.textBlocks).size == 0){
                    with(autoEditor.binding){
                        showContentWithGroup(working,workingLottie,toolsGroup,messageWorking)
                        showMessageOnlyGroup(working,workingLottie,toolsGroup,
                            autoEditor.resources.getString(R.string.no_text_detected), messageWorking)
                        autoEditor.showAutoOptions()
                    }
                }
                else{
                    with(autoEditor.binding){
                        showContentWithGroup(working,workingLottie,toolsGroup,messageWorking)
                        // Scale from bitmap coordinates to draw view coordinates
                        val viewWidth = drawView.width
                        val viewHeight = drawView.height
                        // Each axis is scaled on its own, e.g. a 1080-wide view over a 2160-wide
                        // bitmap gives 0.5, so a box left of 400 maps to 200.
                        val scaleX = viewWidth.toFloat() / autoEditor.userImagesList.peek().width
                        val scaleY = viewHeight.toFloat() / autoEditor.userImagesList.peek().height

                        for (block in Collections.unmodifiableList(result.textBlocks)) {
                            val mappedRect = block.boundingBox
                                ?.let { bbox ->
                                    Rect(
                                        (bbox.left * scaleX).toInt(),
                                        (bbox.top * scaleY).toInt(),
                                        (bbox.right * scaleX).toInt(),
                                        (bbox.bottom * scaleY).toInt()
                                    )
                                }
                            val bitmapRect  = block.boundingBox?.let {
                                Rect(
                                    it.left,
                                    it.top,
                                    it.right,
                                    it.bottom,
                                )
                            }
                            // A block with no bounding box throws here and ends in the catch
                            // below.
                            val cropImage = cropBitmap(autoEditor.userImagesList.peek(),bitmapRect!!)
                            // A failed crop skips both lists, which keeps autoDetectedTextImages
                            // and autoDetectedTextRectList in step, index by index.
                            if (cropImage != null){
                                // A random id keeps each crop distinct even when two blocks read
                                // the same.
                                val id = UUID.randomUUID().toString()
                                autoEditor.autoDetectedTextImages.add(
                                    AutoDetected(id = id, image = cropImage, isSelected = false)
                                )
                                autoEditor.autoDetectedTextRectList.add(AutoDetectedTextRect(mappedRect!!))
                            }
                        }
                        drawView.setDetectedRects(autoEditor.autoDetectedTextRectList)
                        if(autoEditor.isAdded){
                            autoEditor.isProcessing = false
                            makeViewInvisible(back)
                            showView(closeEditing)
                            hideView(undoRedoLayout)
                            showLayout(autoLayout)
                            message.setText(autoEditor.resources.getString(R.string.detected_text))
                            showLayout(toolbar)
                            autoEditor.setupAdapter()
                            // Submitting null first empties the adapter before the current list is
                            // shown.
                            autoEditor.textAdapter?.submitList(null)
                            autoEditor.textAdapter?.submitList(autoEditor.autoDetectedTextImages)
                            drawView.drawPaths = true
                            drawView.useAutoText()
                            drawView.addRectStrokes()
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Recognition errors and errors from the loop above end here and get the same screen as an
        // empty result.
        withContext(Dispatchers.Main) {
            if(autoEditor.isAdded){
                with(autoEditor.binding){
                    showContentWithGroup(working,workingLottie,toolsGroup,messageWorking)
                    showMessageOnlyGroup(working,workingLottie,toolsGroup,
                        autoEditor.resources.getString(R.string.no_text_detected),messageWorking)
                    autoEditor.showAutoOptions()
                }
            }
        }
    }
}
