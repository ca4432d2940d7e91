/*
 * Handles an IOException from the removal request by logging it, recording an analytics event and
 * calling showAutoResult(true).
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import analytics.AnalyticsLogger
import java.io.IOException

suspend fun handleIoException(e: IOException, editor: AutoEditor) {
    Log.i("SERVER_TEST", "IOException: $e")
    AnalyticsLogger.logEvent("Remove_IOException")

    editor.showAutoResult(true)
}
