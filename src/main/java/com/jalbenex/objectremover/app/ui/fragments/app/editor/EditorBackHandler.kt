package com.jalbenex.objectremover.app.ui.fragments.app.editor

/** Click handler that runs [Editor.handleBackPressed]. */
internal class EditorBackHandler(private val editor: Editor) : Function0<Unit> {
    /**
     * Implements Function0 so it can be passed wherever a () -> Unit is expected.
     */
    override fun invoke() {
        editor.handleBackPressed()
    }
}
