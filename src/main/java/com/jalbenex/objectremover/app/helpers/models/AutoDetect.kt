package com.jalbenex.objectremover.app.helpers.models

import adapters.DetectedPhotoAdapter
import analytics.AnalyticsLogger
import android.graphics.Bitmap
import android.util.Log
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetectReplica
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import app.databinding.EditorBaseBinding
import extensions.makeViewInvisible
import extensions.showLayout
import extensions.showView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.AutoDetectRequest
import network.ContentPart
import utils.ArrayUtils
import utils.CollectionUtils
import viewutils.showContentWithGroup
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Shows detection results on the main thread. Views are touched only while isAdded is true, and
 * isProcessing is cleared only on the success path.
 */
suspend fun AutoEditor.autoDetect(
    imagePart: AutoDetectRequest,
    maskPart: ContentPart,
    promptPart: ContentPart
) {
    val retrofitClient = RetrofitProvider.service()

    try {
        val response = retrofitClient.detect(
            "bearer YOUR_API_TOKEN",
    imagePart,
    maskPart,
    promptPart
    )

        if (response.response.isSuccessful) {
        // UI updates with the detection result run on the main thread
        withContext(Dispatchers.Main) {
            AnalyticsLogger.logEvent("AD_Successful")
            val body = response.body
            // A null body skips every update below, so no results are shown.
            body?.let {
                val segments = ArrayList(body.segments.values)
                this@autoDetect.autoReplica = AutoDetectReplica(segments)
                // Expects the head of userImagesList to be a Bitmap. A failed cast is caught by
                // the generic Exception handler.
                val photo = userImagesList.peek() as Bitmap
                this@autoDetect.detectedObjects = ArrayUtils.buildImages(body, photo)
                Log.i("ASIF", "IMAGES:${detectedObjects.size} , Segments:${autoReplica?.segments?.size} }")

                // Results are stored before this check, so they are kept even when nothing is
                // shown.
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
                        drawView.setDrawPaths(true)

                        objectAdapter = DetectedPhotoAdapter(this@autoDetect)
                        toolList.adapter = objectAdapter
                        objectAdapter?.submitList(CollectionUtils.copyOf(detectedObjects))

                        isProcessing = false
                    }
                }
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "Server Fail")
            AnalyticsLogger.logEvent("AD_UnSuccessful_Response")
            // A non-success response passes true to setWorkingState, as the generic handler does.
            // The network failures below pass false.
            setWorkingState(true)
        }
    }


} catch (e: ConnectException) {
        // ConnectException and SocketTimeoutException both extend IOException. These handlers must
        // stay ahead of the IOException one, or they would never run.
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
