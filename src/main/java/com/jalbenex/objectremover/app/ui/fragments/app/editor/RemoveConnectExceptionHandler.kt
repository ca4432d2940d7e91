/*
 * On a ConnectException during removal, logs it, records an analytics event and calls
 * showAutoResult(true) on the editor.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import analytics.AnalyticsLogger
import java.net.ConnectException

suspend fun handleConnectException(e: ConnectException,editor: AutoEditor) {
    Log.i("SERVER_TEST", "ConnectException: $e")
    AnalyticsLogger.logEvent("Remove_ConnectException")

    editor.showAutoResult(true)
}
