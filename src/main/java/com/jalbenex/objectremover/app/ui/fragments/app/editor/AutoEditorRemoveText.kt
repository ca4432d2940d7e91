package com.jalbenex.objectremover.app.ui.fragments.app.editor

import B5.A_2
import B5.I_2
import B5.K_2
import analytics.AnalyticsLogger.logEvent
import android.util.Log
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Every outcome hops to the main thread for UI work; every failure path ends in
 * showAutoResult(false).
 */
internal suspend fun AutoEditor.removeText(
    autoRemoveDimens: Pair<A_2, A_2>,
    autoRemoveImagePart: I_2,
    autoRemoveMaskPart: I_2,
    autoRemoveAgentPart: Ref.ObjectRef<K_2>,
) {
    // ConnectException and SocketTimeoutException are IOException subclasses, so their clauses
    // must stay above the IOException clause or they lose their own event names.
    try {
        val response = RetrofitProvider.api().requestTextRemoval(
            authToken = "bearer API_TOKEN_PLACEHOLDER",
            width = autoRemoveDimens.first,
            height = autoRemoveDimens.second,
            image = autoRemoveImagePart,
            mask = autoRemoveMaskPart,
            userAgent = autoRemoveAgentPart.element
        )

        // A non-success HTTP status does not throw, so it needs its own failure branch.
        if (response.a.isSuccessful) {
            withContext(Dispatchers.Main) {
                removeTextSuccess(this@removeText, response)
            }
        } else {
            withContext(Dispatchers.Main) {
                logEvent("Remove_Unsuccessful_Response")
                showAutoResult(false)
            }
        }
    } catch (e: ConnectException) {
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
        // Catches anything not matched above so no failure escapes without a result shown.
        withContext(Dispatchers.Main) {
            logEvent("Remove_Exception")
            Log.i("SERVER_TEST", "Exception: " + e)
            showAutoResult(false)
        }
    }
}
