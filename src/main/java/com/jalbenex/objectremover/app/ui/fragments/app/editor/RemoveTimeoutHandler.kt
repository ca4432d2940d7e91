/*
 * Handles a SocketTimeoutException from the removal request: logs it, records a timeout analytics
 * event and calls showAutoResult(true).
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import analytics.AnalyticsLogger
import java.net.SocketTimeoutException

suspend fun handleTimeoutException(e: SocketTimeoutException, editor: AutoEditor) {
    Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
    AnalyticsLogger.logEvent("Remove_TIMEOUT_AUTO")

    editor.showAutoResult(true)
}
