package com.jalbenex.objectremover.app.helpers.models

/** A selected detection waiting for removal: its list index, its list item and its polygon. */
data class BackStackInfo(
    val index: Int,
    val detectedObject: AutoDetected,
    val detectedItem: List<List<Double>>,
)
