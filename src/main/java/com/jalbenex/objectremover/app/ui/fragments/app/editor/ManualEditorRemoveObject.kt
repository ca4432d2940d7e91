package com.jalbenex.objectremover.app.ui.fragments.app.editor

import B5.A_2
import B5.I_2
import B5.K_2

import android.graphics.BitmapFactory
import android.util.Log

import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider

import app.tasks.ViewHelpers

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import utils.AppUtils

/**
 * Called off the main thread for the network request; UI work switches to Main. On success the
 * result becomes the new top image, and any failure restores the working state.
 */
internal suspend fun ManualEditor.removeObject(
    paintMap: Pair<A_2, A_2>,
    minX: I_2,
    minY: I_2,
    int: Ref.ObjectRef<K_2>,
) {
    // ConnectException and SocketTimeoutException extend IOException, so their handlers must come
    // before it. All handlers end the same way.
    try {
        val responseBody = RetrofitProvider.getApi().removeObject(
            "bearer YOUR_ACCESS_TOKEN",
            paintMap.first,
            paintMap.second,
            minX,
            minY,
            int.element
        )
        if (responseBody.a.isSuccessful) {

            // If the fragment has left, the result is dropped without touching the view.
            withContext(Dispatchers.Main) {
                if (isAdded) {
                    val responseResult =
                        BitmapFactory.decodeStream(responseBody.b!!.byteStream())
                    userImagesList.push(responseResult)
                    binding.drawCanvas.clearPaths()
                    // The result becomes the base image, so later strokes are drawn on it.
                    viewModel.originalBitmap = responseResult!!
                    binding.drawCanvas.setImageBitmap(responseResult)

                    ViewHelpers.setEnabledIcon(binding.done)
                    updateCompareButton()
                    AppUtils.hideWorking(
                        binding.working,
                        binding.workingLottie,
                        binding.constraintLayout,
                        binding.autoLayout,
                        binding.messageWorking
                    )
                    ViewHelpers.showLayout(binding.toolbar)
                    ViewHelpers.makeViewInvisible(binding.removeButton)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "Response not successful ${responseBody.a.c}")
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
