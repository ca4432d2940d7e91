/*
 * Shows the message as a toast while the fragment is added. When userResponse is true, it also
 * sets premium on the Weekly plan, opens the save screen and recreates the activity.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.widget.Toast

internal fun AutoEditor.saveResults(message: String, userResponse: Boolean) {
    if (context == null) return

    if (isAdded) {
        Toast.makeText(
            requireContext(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    if (userResponse) {
        diComponent.preferences.setPremium(true)
        diComponent.preferences.setPlan("Weekly")
        openSaveScreen()
        mainActivity.recreate()
    }
}
