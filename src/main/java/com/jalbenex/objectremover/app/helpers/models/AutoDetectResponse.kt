package com.jalbenex.objectremover.app.helpers.models

/** The detection answer: one polygon per detected object, keyed by the object's id. */
data class AutoDetectResponse(
    val segments: Map<String, List<List<Double>>>,
)
