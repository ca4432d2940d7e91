package com.jalbenex.objectremover.app.helpers.models

/** A selected text rectangle: its index in the detected list and the stroke that fills it. */
data class AutoDetectedSelectedText(
    val index: Int,
    val stroke: Stroke,
)
