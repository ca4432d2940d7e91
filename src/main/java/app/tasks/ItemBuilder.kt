package app.tasks

object ItemBuilder {

    /** The message of a binding error: prefix followed by the tag that was received. */
    @JvmStatic
    fun buildMessage(tag: Any?, prefix: String): String = prefix + tag
}
