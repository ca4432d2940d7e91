/*
 * Fallback for any other removal exception: logs it, records an analytics event, then calls
 * showAutoResult(true).
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import analytics.AnalyticsLogger

suspend fun handleException(e: Exception, editor: AutoEditor) {

    Log.i("SERVER_TEST", "Exception: $e")
    AnalyticsLogger.logEvent("Remove_Exception")

    editor.showAutoResult(true)
}
