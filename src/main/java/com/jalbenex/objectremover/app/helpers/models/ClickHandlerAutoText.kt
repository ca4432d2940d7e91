package com.jalbenex.objectremover.app.helpers.models

import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor

/**
 * Wraps editor.detectText as a no-argument callback for places expecting () -> Unit.
 */
internal class ClickHandlerAutoText(
    private val editor: AutoEditor
) : () -> Unit {

    override fun invoke() {
        editor.detectText()
    }
}
