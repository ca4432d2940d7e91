package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.widget.Toast

fun saveResults(editor: Editor, message: String, isVisible: Boolean) {
    editor.context?.let {
        if (editor.isAdded) {
            Toast.makeText(editor.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        if (isVisible) {
            editor.diComponent.preferences().setSubscribed(true)
            editor.diComponent.preferences().setSubscriptionPlan("Weekly")
            editor.openEditedImage()
            editor.mainActivity.recreate()
        }
    }
}
