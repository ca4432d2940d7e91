/*
 * Runs the object-removal upload off the main thread and sends every outcome back to the editor on
 * the main thread, because each handler touches views. A successful HTTP status goes to
 * handleRemoveSuccess, any other status to handleRemoveUnsuccessful, and thrown errors go to the
 * handler for their type.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import kotlin.Pair
import okhttp3.MultipartBody
import okhttp3.RequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Sends the removal request and hands the result or the failure
 * to the matching handler on the main thread.
 */
fun Editor.removeObject(
    imageAndMaskParts: Pair<MultipartBody.Part, MultipartBody.Part>,
    packagePart: RequestBody,
    versionPart: RequestBody,
    modePart: RequestBody

) {
    // The scope is created here and is not tied to the fragment's lifecycle, so
    // handleRemoveSuccess checks isAdded before it touches views.
    CoroutineScope(Dispatchers.IO).launch {
        try {

            isBusy = true
            val response = RetrofitProvider.service().removeObject(
                "bearer YOUR_API_TOKEN",
                imageAndMaskParts.first,
                imageAndMaskParts.second,
                packagePart,
                versionPart,
                modePart
            )

            if (response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    handleRemoveSuccess(response)
                }
            } else {

                withContext(Dispatchers.Main) {
                    handleRemoveUnsuccessful(response)
                }
            }

        } catch (e: ConnectException) {
            withContext(Dispatchers.Main) {
                handleConnectException(e)
            }
        } catch (e: SocketTimeoutException) {
            withContext(Dispatchers.Main) {
                handleSocketTimeout(e)
            }
        } catch (e: IOException) {
            // Reached only for IOExceptions other than refused connections and timeouts, because
            // those subtypes are caught first.
            withContext(Dispatchers.Main) {
                handleIOException(e)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handleException(e)
            }
        }
    }

}
