/*
 * When the removal request times out, logs it, records an analytics event and shows manual working
 * state.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger
import android.util.Log
import java.net.SocketTimeoutException

fun Editor.handleSocketTimeout(exception: SocketTimeoutException) {
    Log.i("SERVER_TEST", "TIMEOUT_AUTO: $exception")
    AnalyticsLogger.logEvent("Remove_TIMEOUT_AUTO")
    showManualWorkingState()

}
