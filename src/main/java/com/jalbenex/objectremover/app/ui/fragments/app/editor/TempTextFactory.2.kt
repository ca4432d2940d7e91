package com.jalbenex.objectremover.app.ui.fragments.app.editor

/**
 * Returns a fresh empty list on every call; nothing is shared between callers.
 */
internal object TempTextFactory : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> = arrayListOf<String>()
}
