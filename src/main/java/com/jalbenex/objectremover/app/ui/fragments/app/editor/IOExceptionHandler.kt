/*
 * Logs a removal-request I/O failure, records an analytics event and shows the manual working
 * state.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.util.Log
import java.io.IOException

fun Editor.handleIOException(exception: IOException) {
    Log.i("SERVER_TEST", "IOException: $exception")
    AnalyticsLogger.logEvent("Remove_IOException")
    showManualWorkingState()

}
