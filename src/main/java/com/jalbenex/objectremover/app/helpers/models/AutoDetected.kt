package com.jalbenex.objectremover.app.helpers.models

import android.graphics.Bitmap

/** One detected object or text block, shown as a thumbnail in the detection list. */
data class AutoDetected(
    val id: String,
    val image: Bitmap,
    var isSelected: Boolean,
)
