package com.jalbenex.objectremover.app.helpers.models

/**
 * Wraps editor.runAutoText as a no-argument callback for places expecting () -> Unit.
 */
internal class ClickHandlerAutoText(
    private val editor: AutoEditor
) : () -> Unit {

    override fun invoke() {
        editor.runAutoText()
    }
}
