/*
 * Sends an image and its mask, along with package, version and mode fields, through removeObject
 * and routes the outcome back to the AutoEditor on the main dispatcher. A successful response goes
 * to removeTextSuccess. An unsuccessful status or any caught exception logs an analytics event and
 * calls showAutoResult(false).
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger.logEvent
import android.util.Log
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

internal suspend fun AutoEditor.removeTextBlock(
    imageAndMaskParts: Pair<MultipartBody.Part, MultipartBody.Part>,
    packagePart: RequestBody,
    versionPart: RequestBody,
    modePart: RequestBody,
) {
    try {
        val response = RetrofitProvider.service().removeObject(
            "bearer API_TOKEN_PLACEHOLDER",
            imageAndMaskParts.first,
            imageAndMaskParts.second,
            packagePart,
            versionPart,
            modePart
        )

        // isSuccessful is true only for HTTP 2xx codes, so any other status takes the else branch.
        if (response.isSuccessful) {
            // The UI callbacks run on Main, while the request itself runs in the caller's context.
            withContext(Dispatchers.Main) {
                removeTextSuccess(this@removeTextBlock, response)
            }
        } else {
            withContext(Dispatchers.Main) {
                logEvent("Remove_Unsuccessful_Response")
                showAutoResult(false)
            }
        }
    } catch (e: ConnectException) {
        // ConnectException and SocketTimeoutException both extend IOException, so their clauses
        // must stay above the IOException clause or those errors would fall into it.
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "ConnectException: " + e)
            logEvent("Remove_ConnectException")
            showAutoResult(false)
        }
    } catch (e: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            Log.i("SERVER_TEST", "TIMEOUT_AUTO: " + e)
            logEvent("Remove_TIMEOUT_AUTO")
            showAutoResult(false)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            logEvent("Remove_IOException")
            Log.i("SERVER_TEST", "IOException: " + e)
            showAutoResult(false)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            logEvent("Remove_Exception")
            Log.i("SERVER_TEST", "Exception: " + e)
            showAutoResult(false)
        }
    }
}
