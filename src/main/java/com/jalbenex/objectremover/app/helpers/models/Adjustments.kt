package com.jalbenex.objectremover.app.helpers.models

/** One colour adjustment of ColorCorrection: its label, icon, selection, slider range and value. */
data class Adjustments(
    val label: String,
    val icon: Int,
    var selected: Boolean,
    val minValue: Float,
    val maxValue: Float,
    var value: Float,
)
