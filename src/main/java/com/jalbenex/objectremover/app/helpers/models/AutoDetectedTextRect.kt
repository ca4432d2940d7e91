package com.jalbenex.objectremover.app.helpers.models

import android.graphics.Rect

/** A detected text block's box in draw-view coordinates, and whether the user selected it. */
data class AutoDetectedTextRect(
    val bounds: Rect,
    var isSelected: Boolean = false,
)
