package model

/**
 * One background swatch: a colour resource or a drawable resource (one of the two is set).
 */
data class BackgroundItem(val id: String, val color: Int?, val drawableRes: Int?) {
    var isSelected: Boolean = false
}
