package com.jalbenex.objectremover.app.helpers.models

/**
 * An edit-photo option (gallery or camera): its index, icon, label and whether it is selected.
 */
data class EditPhoto(val id: Int, val icon: Int, val name: String, var selected: Boolean)
