/*
 * Runs editor.updateCompareState when invoked, but only while the editor is attached.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class RedoAction(private val editor: Editor) : () -> Unit {
    override fun invoke() {
        if (editor.isAdded) {
            editor.updateCompareState()
        }
    }
}
