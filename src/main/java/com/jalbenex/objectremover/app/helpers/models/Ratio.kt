package com.jalbenex.objectremover.app.helpers.models

import com.bramerel.crop.model.AspectRatio

/**
 * A crop ratio choice: its icon, display name, crop aspect ratio and whether it is selected.
 */
data class Ratio(
    val icon: Int,
    val name: String,
    val aspectRatio: AspectRatio,
    var isSelected: Boolean = false
)
