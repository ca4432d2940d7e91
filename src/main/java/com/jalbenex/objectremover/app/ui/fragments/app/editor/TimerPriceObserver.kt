/*
 * Shows each emitted price in the editor's dialog price view when that view exists.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

class TimerPriceObserver(private val editor: Editor) : (Any?) -> Any {
    override fun invoke(price: Any?): Any {
        editor.dialogPriceView?.setText(price as String?)
        return Unit
    }
}
