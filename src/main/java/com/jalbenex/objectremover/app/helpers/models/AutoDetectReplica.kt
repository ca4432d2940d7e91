package com.jalbenex.objectremover.app.helpers.models

/** The polygons of the last detection, each a list of [x, y] points normalised to 0..1. */
data class AutoDetectReplica(
    val segments: ArrayList<List<List<Double>>>,
)
