/*
 * Handles clicks for two editor screens, choosing the screen by the integer given at construction
 * and casting the fragment to match. On the removal screen it checks the connection and the user
 * images, then picks strokes from the draw view's current selection mode. It then shows a working
 * state, builds a mask pair from the strokes and launches an IO coroutine that sends the pair with
 * three plain-text form parts to the text or object removal call. On the colour screen it either
 * starts a crop in the background or captures the shown image as the new bitmap.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.view.View
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.utils.getBitmapFromView
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.tasks.hideView
import app.tasks.makeLayoutInvisible
import app.util.AppHelper
import java.util.Stack

/**
 * The flag must match the fragment's concrete type; a mismatch fails at the cast when clicked, not
 * at construction.
 */
class EditorClickListener(private val fragment: BaseFragment<*>, private val flag: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // flag 0: removal on AutoEditor; any other value: crop or apply on ColorCorrection
        when (flag) {
            0 -> {
                (fragment as AutoEditor).run {
                    // Without a connection only the dialog is shown, and isProcessing and the
                    // layout are left unchanged.
                    if (!diComponent.internetManager.isInternetConnected()) {
                        AppHelper.showImageDialog(requireContext(), this@run)
                    } else {
                        if (userImagesList.isNotEmpty()) {
                            binding.run {

                                // Manual mode wins over auto-text, so if both flags are true the
                                // drawn paths are used. In auto-text mode each selected text gives
                                // its stroke, copied into a new Stack.
                                val selectedStrokes = if (drawView.manual) {
                                    drawView.paths
                                } else if (drawView.autoText) {
                                    drawView.selectedTexts.map { it.stroke }.toCollection(Stack())
                                } else {
                                    drawView.selectionStrokes
                                }

                                // An empty selection only shows a message; the layout, toolbar and
                                // isProcessing stay as they were.
                                if (selectedStrokes.isEmpty()) {
                                    resources.getString(R.string.no_area_selected).let { showMessage(it) }
                                } else {

                                    // The mode decides both the working message (scanning or
                                    // erasing) and which removal call gets the request.
                                    val isTextRemoval = drawView.autoText

                                    // autoLayout is hidden before the mask pair is built, so it is
                                    // hidden even when building fails.
                                    hideView(autoLayout)

                                    if (isTextRemoval) {
                                        AppHelper.showMessageWithGroup(working, workingLottie, toolsGroup, resources.getString(R.string.scanning), messageWorking)
                                        // In this branch isProcessing is set after the message is
                                        // shown; the object branch sets it first. Both set it
                                        // before buildMaskPair and any request.
                                        isProcessing = true
                                        // If no mask pair is built, no request is sent; the
                                        // failure state clears the working state and isProcessing.
                                        buildMaskPair(selectedStrokes)?.let { pair ->

                                            makeLayoutInvisible(toolbar)

                                            // The three parts go out as text/plain form fields
                                            // beside the image and mask pair, and the mode value
                                            // is "1" in both branches.
                                            val packagePart = "com.jalbenex.objectremover.app".toRequestBody("text/plain".toMediaTypeOrNull())

                                            val versionPart = "69".toRequestBody("text/plain".toMediaTypeOrNull())

                                            var modePart: RequestBody = "1".toRequestBody("text/plain".toMediaTypeOrNull())

                                            // The scope is created here and is not cancelled by
                                            // the listener, so the request can outlive the
                                            // fragment's view.
                                            CoroutineScope(Dispatchers.IO).launch {
                                                removeTextBlock(
                                                    imageAndMaskParts = pair,
                                                    packagePart = packagePart,
                                                    versionPart = versionPart,
                                                    modePart = modePart
                                                )
                                            }
                                        } ?: showAutoResult(false)

                                    } else {
                                        isProcessing = true

                                        AppHelper.showMessageWithGroup(working, workingLottie, toolsGroup, resources.getString(R.string.erasing), messageWorking)

                                        buildMaskPair(selectedStrokes)?.let { pair ->

                                            makeLayoutInvisible(toolbar)

                                            val packagePart = "com.jalbenex.objectremover.app".toRequestBody("text/plain".toMediaTypeOrNull())

                                            val versionPart = "69".toRequestBody("text/plain".toMediaTypeOrNull())

                                            var modePart: RequestBody = "1".toRequestBody("text/plain".toMediaTypeOrNull())

                                            CoroutineScope(Dispatchers.IO).launch {
                                                // Same request shape as the text branch; only the
                                                // called function and the working message differ.
                                                removeObjectBlock(
                                                    pair,
                                                    packagePart,
                                                    versionPart,
                                                    modePart
                                                )
                                            }
                                        } ?: showAutoResult(true)
                                    }
                                }
                            }
                        } else {
                            // With no user images there is nothing to edit, so the editor is left.
                            resources.getString(R.string.no_area_selected)
                                .let { showMessage(it) }
                            // The editor is left right after the message is shown, so no removal
                            // state is touched.
                            popFrom(R.id.editor_fragment)
                        }
                    }
                }
            }

            else -> {
                (fragment as ColorCorrection).apply {
                    // If the crop is ready, cropImage takes the cropper's result on the main
                    // thread. Otherwise the current view becomes the new bitmap and the
                    // adjustments start over.
                    if (cropReady) {
                        // The "photoEditor" flag is written with apply(), which stores it
                        // asynchronously, before the crop starts.
                        diComponent.preferences.sharedPreferences.edit().putBoolean("photoEditor", true).apply()

                        // The crop is started off the main thread in a scope the listener never
                        // cancels.
                        CoroutineScope(Dispatchers.IO).launch {
                            cropImage()
                        }

                    } else {
                        // If no bitmap is captured, the stored bitmap and shown image stay as they
                        // were, but the adjustments are still reset and the controls shown.
                        val capturedImage = getBitmapFromView(binding.image)
                        capturedImage?.let { viewModel.bitmap = it; showImage() }
                        resetAdjustments()
                        showAdjustmentControls()
                    }
                }
            }
        }
    }
}
