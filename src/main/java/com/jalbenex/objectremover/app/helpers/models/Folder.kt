package com.jalbenex.objectremover.app.helpers.models

/**
 * A media store folder (bucket) by name, and whether it is the one shown.
 */
data class Folder(@JvmField val name: String, @JvmField var selected: Boolean)
