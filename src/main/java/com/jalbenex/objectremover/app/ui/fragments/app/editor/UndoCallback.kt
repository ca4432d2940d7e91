/*
 * When invoked, refreshes the editor's compare state, but only while the fragment is added to its
 * activity.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class UndoCallback(private val editor: Editor) : () -> Unit {
    override fun invoke() {
        if (editor.isAdded) {
            editor.updateCompareState()
        }
    }
}
