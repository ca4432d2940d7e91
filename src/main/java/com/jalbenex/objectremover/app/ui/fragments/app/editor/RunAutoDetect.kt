/*
 * Sends the image, package and version parts to the remote auto-detect call, then switches to the
 * main thread for every follow-up step. On a successful response with a body it stores the
 * returned segments in autoDetectReplica, builds detectedObjects from the response and the top of
 * editStack, and then shows the auto-detect list and tools. Other outcomes go to showWorkingState:
 * connection, timeout and other I/O exceptions pass false, while a non-success response, a missing
 * body or any other exception pass true.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.util.Log
import com.jalbenex.objectremover.app.helpers.models.AutoDetectReplica
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import app.tasks.makeViewInvisible
import app.tasks.showLayout
import app.tasks.showView
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import utils.ArrayUtils
import app.util.AppHelper

/** Calls the auto-detect endpoint and updates the editor on the main thread with the result or the failure. */
internal suspend fun Editor.runAutoDetect(
    imagePart: MultipartBody.Part,
    packagePart: RequestBody,
    versionPart: RequestBody,
) {
    try {
        // Set before the request; this function clears it only at the end of the success path.
        isBusy = true
        val response = RetrofitProvider.service().autoDetect("bearer YOUR_API_TOKEN", imagePart, packagePart, versionPart)
        if (response.isSuccessful) {
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("AD_Successful_Response")
                response.body()?.let {
                    // Copies the segment map's values into a new list.
                    autoDetectReplica = AutoDetectReplica(ArrayList(it.segments.values))
                    detectedObjects = ArrayUtils.buildImages(it, editStack.peek())

                    // The fragment may have been detached while the request was running;
                    // detectedObjects and autoDetectReplica are already stored, but the bindings
                    // and resources are left untouched.
                    if (!isAdded) return@withContext

                    AppHelper.showContentWithTools(
                        binding.working,
                        binding.workingLottie,
                        binding.constraintLayout,
                        binding.autoLayout,
                        binding.messageWorking
                    )
                    showView(binding.recyclerAuto)
                    showView(binding.message)
                    showLayout(binding.toolbar)
                    makeViewInvisible(binding.back)
                    showView(binding.closeEditing)
                    showLayout(binding.autoLayout)
                    binding.message.text = resources.getString(2131951921)
                    binding.drawView.drawPaths = true
                    setupAutoRecycler()
                    refreshAutoDetectList()
                    isBusy = false
                } ?: showWorkingState(true)
            }
        } else {
            withContext(Dispatchers.Main) {
                // Reached for a completed call whose status is not successful.
                AnalyticsLogger.logEvent("AD_Unsuccessful_Response")
                Log.i("SERVER_TEST", "Server Fail")
                showWorkingState(true)
            }
        }
    } catch (connectException: ConnectException) {
        withContext(Dispatchers.Main) {
            AnalyticsLogger.logEvent("AD_ConnectException")
            Log.i("SERVER_TEST", "ConnectException: $connectException")
            showWorkingState(false)
        }
    } catch (socketTimeoutException: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            Log.i("BBC", "TIMEOUT_AUTO: $socketTimeoutException")
            AnalyticsLogger.logEvent("AD_TIMEOUT_AUTO")
            showWorkingState(false)
        }
    } catch (iOException: IOException) {
        // ConnectException and SocketTimeoutException both extend IOException, so the earlier
        // clauses take them and this one handles only the remaining I/O failures.
        withContext(Dispatchers.Main) {
            Log.i("BBC", "IOException: $iOException")
            AnalyticsLogger.logEvent("AD_IOException")
            showWorkingState(false)
        }
    } catch (exception: Exception) {
        withContext(Dispatchers.Main) {
            Log.i("BBC", "Exception: $exception")
            AnalyticsLogger.logEvent("AD_Exception")
            showWorkingState(true)
        }
    }
}
