/*
 * Shows a toast with the message. When isAdJustAcquired is set, it marks the user premium on the
 * weekly plan, opens the preview and recreates the activity.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.widget.Toast

internal suspend fun ManualEditor.saveResults(
    message: String,
    isAdJustAcquired: Boolean,
) {
    if (context == null) return
    if (isAdded)
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    if (isAdJustAcquired) {
        diComponent.preferences.setPremium(true)
        diComponent.preferences.setPlan("Weekly")
        goToNext()
        mainActivity.recreate()
    }
}
