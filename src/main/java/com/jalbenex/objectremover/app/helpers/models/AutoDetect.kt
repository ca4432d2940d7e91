/*
 * Sends the image, package and version parts to the auto-detect endpoint and, on success, turns
 * the response into segments and detected object images for the editor's auto mode. The request
 * runs in the caller's coroutine context, and every later state or view change runs on
 * Dispatchers.Main. A successful body sets autoReplica and detectedObjects, then swaps the working
 * views for the toolbar and object list. Each failure logs an analytics event and calls
 * setWorkingState: true for unsuccessful responses and generic exceptions, false for connection,
 * timeout and other IO errors.
 */
package com.jalbenex.objectremover.app.helpers.models

import adapters.DetectedPhotoAdapter
import analytics.AnalyticsLogger
import android.graphics.Bitmap
import android.util.Log
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetectReplica
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import app.databinding.EditorBaseBinding
import app.tasks.makeViewInvisible
import app.tasks.showLayout
import app.tasks.showView
import editorcallbacks.OnEditorClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import utils.ArrayUtils
import app.util.AppHelper.Companion.showContentWithGroup
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

suspend fun AutoEditor.sendAutoDetectRequest(
    imagePart: MultipartBody.Part,
    packagePart: RequestBody,
    versionPart: RequestBody
) {
    val retrofitClient = RetrofitProvider.service()

    // ConnectException and SocketTimeoutException are subclasses of IOException, so their catches
    // must come before the IOException one or they would never be reached; any other throwable
    // falls to the generic Exception catch.
    try {
        val response = retrofitClient.autoDetect(
            "bearer YOUR_API_TOKEN",
    imagePart,
    packagePart,
    versionPart
    )

        if (response.isSuccessful) {
        // UI updates with the detection result run on the main thread
        withContext(Dispatchers.Main) {
            AnalyticsLogger.logEvent("AD_Successful")
            val body = response.body()
            // A null body after a successful status only logs the success event, and no state or
            // view changes.
            body?.let {
                // The segment map's values are copied into a list in the map's iteration order and
                // wrapped in AutoDetectReplica.
                val segments = ArrayList(body.segments.values)
                this@sendAutoDetectRequest.autoReplica = AutoDetectReplica(segments)
                val photo = userImagesList.peek() as Bitmap
                this@sendAutoDetectRequest.detectedObjects = ArrayUtils.buildImages(body, photo)
                Log.i("ASIF", "IMAGES:${detectedObjects.size} , Segments:${autoReplica?.segments?.size} }")

                // Results are stored even when the fragment is detached, but views and
                // isProcessing are only touched while it is added.
                if (isAdded) {
                    with(binding as EditorBaseBinding) {
                        showContentWithGroup(
                            working,
                            workingLottie,
                            toolsGroup,
                            messageWorking
                        )
                        showLayout(toolbar)
                        makeViewInvisible(back)
                        showView(closeEditing)
                        showLayout(autoLayout)

                        message.text = getString(R.string.editor_active_auto)
                        drawView.drawPaths = true

                        objectAdapter = DetectedPhotoAdapter(this@sendAutoDetectRequest as OnEditorClickListener)
                        toolList.adapter = objectAdapter
                        // toList passes a snapshot, so later edits to detectedObjects do not
                        // change the list the adapter already holds.
                        objectAdapter?.submitList(detectedObjects.toList())

                        isProcessing = false
                    }
                }
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "Server Fail")
            AnalyticsLogger.logEvent("AD_UnSuccessful_Response")
            setWorkingState(true)
        }
    }


} catch (e: ConnectException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "ConnectException: $e")
            AnalyticsLogger.logEvent("AD_ConnectException")
            setWorkingState(false)
        }

    } catch (e: java.net.SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
            AnalyticsLogger.logEvent("AD_TIMEOUT_AUTO")
            setWorkingState(false)
        }

    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "IOException: $e")
            AnalyticsLogger.logEvent("AD_IOException")
            setWorkingState(false)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "Exception: $e")
            AnalyticsLogger.logEvent("AD_Exception")
            setWorkingState(true)
        }
    }
}
