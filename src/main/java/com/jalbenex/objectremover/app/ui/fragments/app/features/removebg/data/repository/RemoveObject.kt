/*
 * Sends an image upload to the background-removal service through BGApiClient and reports the
 * outcome to a RemoveBgOptionViewModel held in the given TaggedAdapter. A decoded bitmap goes to
 * resultLiveData. Every failure becomes a new Exception posted to processingLiveData, whether it
 * is an unsuccessful HTTP status, a missing body or a thrown exception, and each path logs its own
 * analytics event. Callers must store a RemoveBgOptionViewModel as the holder's value, since every
 * branch casts it.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.repository

import app.adapter.TaggedAdapter
import analytics.AnalyticsLogger
import android.graphics.BitmapFactory
import android.util.Log
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.datasource.network.BGApiClient
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.viewmodel.RemoveBgOptionViewModel
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until the request and its reporting finish; it returns nothing and delivers its outcome
 * only through the held view model's LiveData.
 */
suspend fun removeObject(
    imagePart: MultipartBody.Part,
    packageName: RequestBody,
    version: RequestBody,
    viewModelHolder: TaggedAdapter
) {
    try {
        // Network errors surface here as exceptions caught below, while HTTP error statuses come
        // back as a normal response.
        val response = BGApiClient.getApiService().removeObject(
            "bearer YOUR_API_TOKEN", imagePart, packageName, version
        )

        // isSuccessful covers status codes 200 to 299; any other status, such as 500, takes the
        // else branch with the server's message.
        if (response.isSuccessful) {
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("BG_Successful_Response")
                val responseBody = response.body()
                if (responseBody != null) {
                    // decodeStream reads the whole body as image bytes; if they cannot be decoded
                    // it returns null, and that null is posted as the result.
                    val bitmap = BitmapFactory.decodeStream(responseBody.byteStream())
                    (viewModelHolder.value as RemoveBgOptionViewModel).resultLiveData.postValue(bitmap)
                } else {
                    val exception = Exception("Response Body is null")
                    (viewModelHolder.value as RemoveBgOptionViewModel).processingLiveData.postValue(exception)
                    AnalyticsLogger.logEvent("BG_Body_Null")
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "Response not successful " + response.message())
                Log.i("SERVER_TEST", "Response not successful $response")
                AnalyticsLogger.logEvent("BG_Unsuccessful_Response")
                // The message carries the server's reason phrase, so observers can tell it apart
                // from the fixed messages of the catch branches.
                val exception = Exception("Response not successful " + response.message())
                (viewModelHolder.value as RemoveBgOptionViewModel).processingLiveData.postValue(exception)
            }
        }
    } catch (e: ConnectException) {
        // ConnectException and SocketTimeoutException both extend IOException, so their handlers
        // must stay above the IOException one, or those cases would fall into it and lose their
        // own event and message.
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "ConnectException: $e")
            AnalyticsLogger.logEvent("BG_ConnectException")
            val exception = Exception("ConnectException")
            (viewModelHolder.value as RemoveBgOptionViewModel).processingLiveData.postValue(exception)
        }
    } catch (e: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
            AnalyticsLogger.logEvent("BG_TIMEOUT_AUTO")
            val exception = Exception("TimeoutException")
            (viewModelHolder.value as RemoveBgOptionViewModel).processingLiveData.postValue(exception)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "IOException: $e")
            AnalyticsLogger.logEvent("BG_IOException")
            val exception = Exception("IOException")
            (viewModelHolder.value as RemoveBgOptionViewModel).processingLiveData.postValue(exception)
        }
    } catch (e: Exception) {
        // Catches anything else thrown in the try, including errors raised while handling a
        // response; the original exception survives only in the log line.
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "Exception: $e")
            AnalyticsLogger.logEvent("BG_Exception")
            val exception = Exception("General Exception")
            (viewModelHolder.value as RemoveBgOptionViewModel).processingLiveData.postValue(exception)
        }
    }
}
