/*
 * Shows the message as a toast while the fragment is attached. When isVisible is true, it stores a
 * weekly premium plan, opens the edited image and recreates the activity.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.widget.Toast

fun saveResults(editor: Editor, message: String, isVisible: Boolean) {
    editor.context?.let {
        if (editor.isAdded) {
            Toast.makeText(editor.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        if (isVisible) {
            editor.diComponent.preferences.setPremium(true)
            editor.diComponent.preferences.setPlan("Weekly")
            editor.openEditedImage()
            editor.mainActivity.recreate()
        }
    }
}
