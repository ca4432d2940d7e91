/*
 * Shows each emitted title in the editor's dialog title view when that view exists.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class TimerTitleObserver(private val editor: Editor) : (Any?) -> Any {
    override fun invoke(title: Any?): Any {
        editor.dialogTitleView?.setText(title as String?)
        return Unit
    }
}
