package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Handles an unsuccessful response from the remove request.
 * This function is an extension function of `Editor`.
 */
fun Editor.handleRemoveUnsuccessful(response: Response<ResponseBody>) {
    // A non-2xx response falls back to the manual working state.
    Log.i("SERVER_TEST", "Response not successful $response")
    AnalyticsLogger.logEvent("Remove_Unsuccessful_Response")
    showManualWorkingState()

}
