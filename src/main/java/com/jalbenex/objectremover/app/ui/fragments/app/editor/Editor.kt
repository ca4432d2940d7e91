package com.jalbenex.objectremover.app.ui.fragments.app.editor

import B5.A_2
import B5.I_2
import B5.K_2
import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import android.util.Log
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import layouts.LayoutHelpers
import app.tasks.ViewHelpers
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref

suspend fun Editor.removeAutoObject(
    autoDetectRequest: Pair<A_2, A_2>,
    masterImageFile: I_2,
    maskImageFile: I_2,
    content: Ref.ObjectRef<K_2>
) {
    try {
        isBusy = true
        val retrofit = RetrofitProvider.service()
        val splitResponse =
            retrofit.removeObject(
                "bearer API_TOKEN_PLACEHOLDER",
                autoDetectRequest.first, autoDetectRequest.second,masterImageFile,maskImageFile,content.element
            )
        if (splitResponse.isSuccessful) {
            // UI and view-model updates are switched to the main thread.
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("Remove_Successful_Response")
                // The response can arrive after the fragment is detached, when binding and
                // getString are no longer usable, so the UI is only updated while it is added.
                if (isAdded) {

                    // A missing body throws here, and the generic Exception branch below handles
                    // it.
                    val inputStream: InputStream = splitResponse.body()!!.byteStream()

                    val decodedBitmap = BitmapFactory.decodeStream(inputStream)
                    editStack.push(decodedBitmap)
                    binding.drawView.clear()
                    viewModel.bitmap = decodedBitmap!!
                    // Set the bitmap for preview
                    setPreviewBitmap(decodedBitmap)
                    ViewHelpers.setEnabledIcon(binding.done)
                    LayoutHelpers.showContentWithTools(
                        binding.working,
                        binding.workingLottie,
                        binding.constraintLayout,
                        binding.autoLayout,
                        binding.messageWorking
                    )
                    ViewHelpers.enableIcon(binding.compare)
                    ViewHelpers.makeViewInvisible(binding.removeButton)
                    ViewHelpers.showLayout(binding.toolbar)
                    ViewHelpers.showView(
                        binding.closeEditing
                    )
                    ViewHelpers.makeViewInvisible(
                        binding.back
                    )
                    // Copy the pending entries into backStackSegments before clearing
                    // backStackInfos; reversing these two steps would move nothing.
                    backStackSegments.value.addAll(backStackInfos)
                    backStackInfos.removeAll(backStackInfos)
                    // Every recorded segment's item is dropped from both the replica and the
                    // visible list, so objects already removed are not offered again.
                    for (segment in backStackSegments.value) {
                        autoDetectReplica!!.detectedItems.remove(segment.detectedItem)
                        detectedObjects.remove(segment.detectedObject)
                    }
                    objectAdapter?.submitList(detectedObjects)
                    objectAdapter?.notifyDataSetChanged()
                    pathList.clear()
                    // With no detected objects left, the auto-object button is disabled and the
                    // time text is replaced.
                    if (detectedObjects.size==0){
                        ViewHelpers.applyDisabledButtonStyle(binding.autoObject)
                        val addedTime = getString(R.string.pricing_editor)
                        binding.timeText.text = addedTime
                    }
                    isBusy = false

                }
            }
        } else {
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("Remove_Unsuccessful_Response")
                Log.i("SERVER_TEST", "Server Fail")
                // Show the error state
                showRemoveState()
            }
        }
    }catch (e: ConnectException) {
        // Handle connection failure
        withContext(Dispatchers.Main) {
            AnalyticsLogger.logEvent("Remove_ConnectException")
            showRemoveState()
            Log.i("SERVER_TEST", "ConnectException: $e")
        }
    }catch (e: SocketTimeoutException) {
        // Handle socket timeout
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
            AnalyticsLogger.logEvent("Remove_TIMEOUT_AUTO")
            showRemoveState()
        }
    } catch (e: IOException) {
        // Handle input/output exceptions
        withContext(Dispatchers.Main) {
            // ConnectException and SocketTimeoutException are IOException subclasses, so they must
            // stay caught above this branch; otherwise their own handlers would never run.
            Log.i("SERVER_TEST", "IOException: $e")
            AnalyticsLogger.logEvent("Remove_IOException")
            showRemoveState()
        }
    } catch (e: Exception) {
        // Handle other exceptions
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "Exception: $e")
            AnalyticsLogger.logEvent("Remove_Exception")
            showRemoveState()
        }
    }
}
