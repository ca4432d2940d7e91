/*
 * Logs any other removal-request failure, records an analytics event and shows manual working
 * state.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.util.Log

fun Editor.handleException(exception: Exception) {
    Log.i("SERVER_TEST", "Exception: $exception")
    AnalyticsLogger.logEvent("Remove_Exception")
    showManualWorkingState()

}
