/*
 * Calls refreshPreview on the editor, but only while the fragment is attached.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class ManualEditorUndoAction(private val editor: ManualEditor) : () -> Unit {
    override fun invoke() {
        if (editor.isAdded)
            editor.refreshPreview()
    }
}
