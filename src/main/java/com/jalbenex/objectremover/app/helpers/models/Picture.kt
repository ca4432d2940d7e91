package com.jalbenex.objectremover.app.helpers.models

import android.net.Uri
import java.io.File

/**
 * An image of the media store: its file, its content uri and whether it is picked.
 */
data class Picture(val file: File, val uri: Uri, var isSelected: Boolean)
