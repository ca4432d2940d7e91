/*
 * Shows each emitted subtitle in the editor's dialog subtitle view when that view exists.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class TimerSubtitleObserver(private val editor: Editor) : (Any?) -> Any {
    override fun invoke(subtitle: Any?): Any {
        editor.dialogSubtitleView?.setText(subtitle as String?)
        return Unit
    }
}
