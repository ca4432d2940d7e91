package app.tasks

import model.BackgroundItem

object ItemBuilder {

    /** The message of a binding error: prefix followed by the tag that was received. */
    @JvmStatic
    fun buildMessage(tag: Any?, prefix: String): String = prefix + tag

    /** The head item of a background list; the list before it is not part of the item. */
    @JvmStatic
    fun build(items: Array<BackgroundItem>, id: String, color: Int?, drawableRes: Int?): BackgroundItem =
        BackgroundItem(id, color, drawableRes)
}
