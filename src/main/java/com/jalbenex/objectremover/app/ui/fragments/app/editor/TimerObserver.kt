/*
 * Copies each emitted string into subsTitleText, and does nothing while that view is null.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

internal class TimerObserver(
    private val autoEditor: AutoEditor
) : (String) -> Unit {
    override fun invoke(value: String) {
        autoEditor.subsTitleText?.text = value
    }
}
