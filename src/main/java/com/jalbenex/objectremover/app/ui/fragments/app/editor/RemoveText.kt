/*
 * Sends the image and mask parts, with the package, version and mode values, to the removal
 * endpoint, then applies the reply to the editor on the main thread. On success it decodes the
 * body into a bitmap, pushes it on the edit stack, clears redo history and drawn paths, and shows
 * it as the new image. It then drops the entries listed in tempText and tempTextRect from the
 * detected text lists and redraws what is left. A failed response or any exception only calls
 * showRemoveState and logs an event.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import android.util.Log
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.tasks.applyDisabledButtonStyle
import app.tasks.enableIcon
import app.tasks.makeViewInvisible
import app.tasks.setEnabledIcon
import app.tasks.showLayout
import app.tasks.showView
import app.util.AppHelper
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref

/**
 * modePart is read through its element at call time, so the value sent may be null.
 */
suspend fun removeText(
    editor: Editor,
    imageAndMaskParts: Pair<MultipartBody.Part, MultipartBody.Part>,
    packagePart: RequestBody,
    versionPart: RequestBody,
    modePart: Ref.ObjectRef<RequestBody?>
) {
    try {
        // Only the success path below sets this back to false.
        editor.isBusy = true
        val response = RetrofitProvider.service().removeObject(
            "bearer API_TOKEN_PLACEHOLDER",
            imageAndMaskParts.first,
            imageAndMaskParts.second,
            packagePart,
            versionPart,
            modePart.element
        )

        if (response.isSuccessful) {
            // View, adapter and preview changes must run on the main thread.
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("Remove_Successful_Response")
                // If the fragment is detached when the reply arrives, the result is dropped and
                // isBusy stays true.
                if (editor.isAdded) {
                    // A null body or an undecodable stream throws here, and the generic Exception
                    // handler below catches it.
                    val inputStream = response.body()!!.byteStream()
                    val resultedBitmap = BitmapFactory.decodeStream(inputStream)!!
                    editor.editStack.push(resultedBitmap)
                    // A new result starts a new history, so nothing undone before it can be redone.
                    editor.stackedUserImages.value.clear()
                    val binding = editor.binding
                    binding.drawView.clearPaths()
                    val bitmapHolder = editor.viewModel
                    bitmapHolder.bitmap = resultedBitmap
                    editor.setPreviewBitmap(resultedBitmap)
                    binding.done.setEnabledIcon()
                    AppHelper.showContentWithTools(
                        binding.working,
                        binding.workingLottie,
                        binding.constraintLayout,
                        binding.autoLayout,
                        binding.messageWorking
                    )
                    binding.compare.enableIcon()
                    makeViewInvisible(binding.removeButton)
                    // Each remove deletes the first equal element and does nothing if none
                    // matches.
                    for (item in editor.tempText.value) {
                        editor.autoDetectedTextImages.remove(item)
                    }
                    for (item in editor.tempTextRect.value) {
                        editor.autoDetectedTextRects.remove(item)
                    }

                    // Once every detected text has been removed, the auto-text button is disabled
                    // and the message changes.
                    if (editor.autoDetectedTextImages.size == 0) {
                        binding.autoText.applyDisabledButtonStyle()
                        binding.message.setText(editor.resources.getString(R.string.templates_text))
                    }

                    makeViewInvisible(binding.back)
                    showView(binding.closeEditing)
                    showLayout(binding.toolbar)
                    // Redraw the remaining detected text rectangles
                    binding.drawView.clearAll()
                    binding.drawView.setDetectedRects(editor.autoDetectedTextRects)
                    binding.drawView.addRectStrokes()

                    // The same list instance is resubmitted, and submitList skips diffing an
                    // identical list, so the full refresh forces a rebind.
                    editor.textAdapter?.submitList(editor.autoDetectedTextImages)
                    editor.textAdapter?.notifyDataSetChanged()

                    editor.isBusy = false
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "Server Fail")
                AnalyticsLogger.logEvent("Remove_Unsuccessful_Response")
                editor.showRemoveState()
            }
        }
    } catch (e: ConnectException) {
        withContext(Dispatchers.Main) {
            editor.showRemoveState()
            AnalyticsLogger.logEvent("Remove_ConnectException")
            Log.i("SERVER_TEST", "ConnectException: $e")
        }
    } catch (e: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            editor.showRemoveState()
            AnalyticsLogger.logEvent("Remove_TIMEOUT_AUTO")
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            editor.showRemoveState()
            AnalyticsLogger.logEvent("Remove_IOException")
            Log.i("SERVER_TEST", "IOException: $e")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            editor.showRemoveState()
            AnalyticsLogger.logEvent("Remove_Exception")
            Log.i("SERVER_TEST", "Exception: $e")
        }
    }
}
