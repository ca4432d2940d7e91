package com.jalbenex.objectremover.app.ui.fragments.app.editor

import http.AutoDetectRequest
import http.ContentFactory
import http.ContentPart
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeObject(
    autoAnimationRequest: Pair<AutoDetectRequest, AutoDetectRequest>,
    imagePart: ContentPart,
    imageContentPart: ContentPart,
    body: Ref.ObjectRef<ContentFactory>,
    editor: AutoEditor
) {
    // ConnectException and SocketTimeoutException extend IOException, so their catches must come
    // before it, or the IOException handler would take them.
    try {
        // Only the request runs on the caller's dispatcher; each result is handed to the main
        // thread.
        val response = com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider.api()
            .removeObject(
                "bearer YOUR_API_TOKEN",
                autoAnimationRequest.first,
                autoAnimationRequest.second,
                imagePart,
                imageContentPart,
                body.element
            )

        if (response.response.isSuccessful) {

            // Handlers update views, so every branch switches to Main first.
            withContext(Dispatchers.Main) {
                removeObjectSuccess(editor, response)
            }

        } else {
            withContext(Dispatchers.Main) {
                removeUnsuccessfulResponse(editor)

            }
        }
    } catch (connectException: ConnectException) {
        withContext(Dispatchers.Main) {
            handleConnectException(connectException, editor)
        }

    } catch (timeoutException: SocketTimeoutException) {
        withContext(Dispatchers.Main) {
            handleTimeoutException(timeoutException, editor)
        }

    } catch (ioException: IOException) {
        withContext(Dispatchers.Main) {
            handleIoException(ioException, editor)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            handleException(e, editor)
        }

    }
}
