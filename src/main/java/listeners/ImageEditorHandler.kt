package listeners

/** What a DrawView reports to the editor that shows it. */
interface ImageEditorHandler {
    fun setRemoveButtonVisible(isVisible: Boolean)
    fun onSelectedTextCountChanged(count: Int)
    fun onPathCountChanged(count: Int)
    fun onTextRectToggled(index: Int, selected: Boolean)
}
