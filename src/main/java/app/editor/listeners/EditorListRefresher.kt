package app.editor.listeners

import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor

class EditorListRefresher(
    val editor: Editor,
    val list: ArrayList<Any>,
    val kind: Int
) : Runnable {

    override fun run() {
        // Clears first, so paths ends up holding exactly list's items, in list's order.
        this.editor.paths().clear()
        this.editor.paths().addAll(this.list)
    }

}
