/*
 * Function object that copies each string it receives into the editor's subsButtonText.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

internal class TimerButtonObserver(private val editor: AutoEditor) : (String) -> Unit {

    override fun invoke(buttonText: String) {
        // The safe call drops the update while subsButtonText is null.
        editor.subsButtonText?.text = buttonText
    }
}
