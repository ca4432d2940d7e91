/*
 * Re-runs the editor's refreshPreview, but only while the fragment is attached.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class ManualEditorRedoAction(private val editor: ManualEditor) : () -> Unit {
    override fun invoke() {
        if (editor.isAdded)
            editor.refreshPreview()
    }
}
