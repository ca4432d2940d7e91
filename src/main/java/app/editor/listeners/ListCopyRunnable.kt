/*
 * When run, replaces the contents of AutoEditor's autoDetectedTextImages with the given items.
 */
package app.editor.listeners

import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor

class ListCopyRunnable : Runnable{

    private val items : List<AutoDetected>
    private val editor : AutoEditor
    private var mode: Int = 0

    constructor(editor: AutoEditor,items : List<AutoDetected>,mode: Int){
        this.items = items
        this.editor = editor
        this.mode = mode
    }

    override fun run() {

        if(mode == 0) {
            // Clearing first leaves the list equal to items with no earlier entries. Items is read
            // only at run time, so changes made to it before then are included.
            editor.autoDetectedTextImages.clear()
            editor.autoDetectedTextImages.addAll(items)
        }else{
            editor.autoDetectedTextImages.clear()
            editor.autoDetectedTextImages.addAll(items)
        }
    }
}
