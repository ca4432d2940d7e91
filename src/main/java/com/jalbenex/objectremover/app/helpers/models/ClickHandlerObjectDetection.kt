package com.jalbenex.objectremover.app.helpers.models

/**
 * Wraps editor.runAutoObjectDetection as a no-argument callback for places expecting () -> Unit.
 */
internal class ClickHandlerObjectDetection(
    private val editor: AutoEditor
) : () -> Unit {

    override fun invoke() {
        editor.runAutoObjectDetection()
    }
}
