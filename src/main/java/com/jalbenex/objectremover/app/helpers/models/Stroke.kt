package com.jalbenex.objectremover.app.helpers.models

import android.graphics.Path

/**
 * One path drawn on the DrawView. isFilled marks a closed lasso area, isSelection an auto-detected
 * region (filled with its outline); isDrawn is false only for the marker stroke a clear leaves.
 */
data class Stroke(
    val width: Int,
    val path: Path,
    var isFilled: Boolean,
    val isEraser: Boolean,
    val isDrawn: Boolean,
    val isSelection: Boolean,
)
