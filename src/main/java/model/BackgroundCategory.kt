package model

/**
 * A background category of the remove-background screen (Colors, Landscape, ...). The id is the
 * type id that RemoveBgOptionViewModel.loadBackgroundItems takes.
 */
data class BackgroundCategory(val id: String, val title: String) {
    var isSelected: Boolean = false
}
