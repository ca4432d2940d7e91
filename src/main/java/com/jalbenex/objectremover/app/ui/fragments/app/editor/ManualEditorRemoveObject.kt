/*
 * Sends the image, mask, package, version and mode parts to the removal service and applies the
 * returned image on the main thread. On success the decoded bitmap is pushed onto userImagesList,
 * the second stack and the canvas strokes are cleared, and the bitmap goes to both the view model
 * and the canvas. Done, compare and the toolbar are then restored and the remove button is hidden.
 * A non-success status or any thrown exception is logged and ends in showWorkingState on the main
 * thread.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor


import android.graphics.BitmapFactory
import android.util.Log

import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider

import app.tasks.makeViewInvisible
import app.tasks.setEnabledIcon
import app.tasks.showLayout

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

import app.util.AppHelper

internal suspend fun ManualEditor.removeObject(
    imageAndMaskParts: Pair<MultipartBody.Part, MultipartBody.Part>,
    packagePart: RequestBody,
    versionPart: RequestBody,
    modePart: Ref.ObjectRef<RequestBody>,
) {
    // Catches run most specific first: ConnectException and SocketTimeoutException are subclasses
    // of IOException and would never be reached after it. The branches differ only in their log
    // text.
    try {
        val response = RetrofitProvider.service().removeObject(
            "bearer YOUR_ACCESS_TOKEN",
            imageAndMaskParts.first,
            imageAndMaskParts.second,
            packagePart,
            versionPart,
            modePart.element
        )
        if (response.isSuccessful) {

            // Stack and view changes need the main thread, and isAdded is checked there because
            // the fragment may have left while the request was running.
            withContext(Dispatchers.Main) {
                if (isAdded) {
                    val resultBitmap =
                        BitmapFactory.decodeStream(response.body()!!.byteStream())!!
                    userImagesList.push(resultBitmap)
                    // A new result starts a new history, so nothing undone before it can be redone.
                    stackedUserImagesList.clear()
                    binding.drawCanvas.clearPaths()
                    viewModel.bitmap = resultBitmap
                    binding.drawCanvas.setImageBitmap(resultBitmap)

                    binding.done.setEnabledIcon()
                    // The starting image sits below the new result, so the stack now holds at
                    // least two images and compare is enabled.
                    updateCompareButton()
                    AppHelper.showContentWithTools(
                        binding.working,
                        binding.workingLottie,
                        binding.constraintLayout,
                        binding.autoLayout,
                        binding.messageWorking
                    )
                    showLayout(binding.toolbar)
                    makeViewInvisible(binding.removeButton)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "Response not successful ${response.code()}")
                showWorkingState()
            }
        }


    } catch (e: ConnectException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "ConnectException: $e")
            showWorkingState()
        }
    } catch (e: java.net.SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
            showWorkingState()
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "IOException: $e")
            showWorkingState()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "Exception: $e")
            showWorkingState()
        }
    }
}
