/*
 * Function object that copies each string it receives into the editor's subsDescriptionText.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

internal class TimerDescriptionObserver(private val editor: AutoEditor) : (String) -> Unit {

    override fun invoke(description: String) {
        // The safe call drops the update while subsDescriptionText is null.
        editor.subsDescriptionText?.text = description
    }
}
