package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import android.util.Log
import B5.A_2
import B5.I_2
import B5.K_2
import B5.Q_2
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import app.databinding.EditorLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tasks.ViewHelpers
import app.util.AppHelper
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref

suspend fun removeText(
    editor: Editor,
    pair: Pair<A_2, A_2>,
    imageRequest: I_2,
    maskRequest: I_2,
    param: Ref.ObjectRef<K_2?>
) {
    try {
        editor.isBusy = true
        val response = RetrofitProvider.getApi().autoDetect(
            "bearer API_TOKEN_PLACEHOLDER",
            pair.first,
            pair.second,
            imageRequest,
            maskRequest,
            param.element
        )

        if (response.a.isSuccessful) {
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("Remove_Successful_Response")
                if (editor.isAdded) {
                    val inputStream = (response.b as Q_2).byteStream()
                    val resultedBitmap = BitmapFactory.decodeStream(inputStream)
                    editor.editStack.push(resultedBitmap)
                    val binding = editor.binding as EditorLayoutBinding
                    binding.drawView.resetDrawing()
                    val bitmapHolder = editor.viewModel
                    bitmapHolder.currentBitmap = resultedBitmap!!
                    editor.setPreviewBitmap(resultedBitmap)
                    ViewHelpers.setEnabledIcon(binding.done)
                    AppHelper.showContentWithTools(
                        binding.working,
                        binding.workingLottie,
                        binding.constraintLayout,
                        binding.autoLayout,
                        binding.messageWorking
                    )
                    ViewHelpers.enableIcon(binding.compare)
                    ViewHelpers.makeViewInvisible(binding.removeButton)
                    for (item in editor.tempText.value) {
                        editor.autoDetectedTextImages.remove(item)
                    }
                    for (item in editor.tempTextRect.value) {
                        editor.autoDetectedTextRects.remove(item)
                    }

                    if (editor.autoDetectedTextImages.size == 0) {
                        ViewHelpers.applyDisabledButtonStyle(binding.autoText)
                        binding.timeText.setText(editor.resources.getString(R.string.templates_text))
                    }

                    ViewHelpers.makeViewInvisible(binding.back)
                    ViewHelpers.showView(binding.closeEditing)
                    ViewHelpers.showLayout(binding.toolbar)
                    // Redraw the remaining detected text rectangles
                    binding.drawView.clearTextRects()
                    binding.drawView.addTextRects(editor.autoDetectedTextRects)
                    binding.drawView.redraw()

                    editor.textAdapter?.submitList(editor.autoDetectedTextImages)
                    editor.textAdapter?.notifyDataSetChanged()

                    editor.isBusy = false
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "Server Fail")
                AnalyticsLogger.logEvent("Remove_Unsuccessful_Response")
                Editor.showRemoveState(editor)
            }
        }
    } catch (e: ConnectException) {
        withContext(Dispatchers.Main) {
            Editor.showRemoveState(editor)
            AnalyticsLogger.logEvent("Remove_ConnectException")
            Log.i("SERVER_TEST", "ConnectException: $e")
        }
    } catch (e: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            Editor.showRemoveState(editor)
            AnalyticsLogger.logEvent("Remove_TIMEOUT_AUTO")
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            Editor.showRemoveState(editor)
            AnalyticsLogger.logEvent("Remove_IOException")
            Log.i("SERVER_TEST", "IOException: $e")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Editor.showRemoveState(editor)
            AnalyticsLogger.logEvent("Remove_Exception")
            Log.i("SERVER_TEST", "Exception: $e")
        }
    }
}
