package editorcallbacks

/** A tap on a detected text block's thumbnail, by the item's id. */
interface EditorCallbacks {
    fun onSelectTextImage(id: String)
}
