/*
 * Handles a non-2xx removal response by recording an analytics event and calling
 * showAutoResult(true).
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import analytics.AnalyticsLogger

suspend fun removeUnsuccessfulResponse(editor: AutoEditor) {
    // Server's response wasn't successful
    AnalyticsLogger.logEvent("Remove_Unsuccessful_Response")

    editor.showAutoResult(true)
}
