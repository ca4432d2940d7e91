package app.editor.listeners

import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor

class EditorListRefresher(
    val editor: Editor,
    val list: List<AutoDetected>,
    val kind: Int
) : Runnable {

    override fun run() {
        // Clears first, so autoDetectedTextImages ends up holding exactly list's items, in list's order.
        this.editor.autoDetectedTextImages.clear()
        this.editor.autoDetectedTextImages.addAll(this.list)
    }

}
