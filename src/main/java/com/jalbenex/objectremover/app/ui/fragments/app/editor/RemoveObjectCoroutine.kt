/*
 * Sends the image, mask and metadata parts to the remove-object endpoint and routes the outcome
 * back to the editor. A successful response goes to onRemoveObjectResponse, while an unsuccessful
 * response and each caught exception go to a handler in this package that ends by calling
 * showAutoResult(true). Every result path switches to Dispatchers.Main before it touches the
 * editor.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * imageAndMaskParts.first is passed as the image part and .second as the mask part, in that order.
 */
suspend fun AutoEditor.removeObjectBlock(
    imageAndMaskParts: Pair<MultipartBody.Part, MultipartBody.Part>,
    packagePart: RequestBody,
    versionPart: RequestBody,
    modePart: RequestBody,
) {
    try {
        val response = RetrofitProvider.service()
            .removeObject(
                "bearer YOUR_API_TOKEN",
                imageAndMaskParts.first,
                imageAndMaskParts.second,
                packagePart,
                versionPart,
                modePart
            )

        if (response.isSuccessful) {

            withContext(Dispatchers.Main) {
                onRemoveObjectResponse(response)
            }

        } else {
            withContext(Dispatchers.Main) {
                removeUnsuccessfulResponse(this@removeObjectBlock)

            }
        }
    } catch (connectException: ConnectException) {
        // ConnectException and SocketTimeoutException are subclasses of IOException, so their
        // catches must come before the IOException one or that branch would take them.
        withContext(Dispatchers.Main) {
            handleConnectException(connectException, this@removeObjectBlock)
        }

    } catch (timeoutException: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            handleTimeoutException(timeoutException, this@removeObjectBlock)
        }

    } catch (ioException: IOException) {
        withContext(Dispatchers.Main) {
            handleIoException(ioException, this@removeObjectBlock)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            handleException(e, this@removeObjectBlock)
        }

    }
}
