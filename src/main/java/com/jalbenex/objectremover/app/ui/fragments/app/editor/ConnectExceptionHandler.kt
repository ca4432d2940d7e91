/*
 * On a refused connection, logs it, records an analytics event and shows the editor's manual
 * working state.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.util.Log
import java.net.ConnectException

fun Editor.handleConnectException(exception: ConnectException) {
    Log.i("SERVER_TEST", "ConnectException: $exception")
    AnalyticsLogger.logEvent("Remove_ConnectException")
    showManualWorkingState()

}
