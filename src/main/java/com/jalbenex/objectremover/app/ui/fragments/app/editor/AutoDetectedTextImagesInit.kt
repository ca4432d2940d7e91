package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Bitmap
import java.util.WeakHashMap

/**
 * Weak keys drop an editor's list once that editor is otherwise unreachable.
 */
private val autoDetectedTextImagesByEditor = WeakHashMap<Editor, ArrayList<Bitmap>>()

/** Created empty on first access, one list per editor. */
internal val Editor.autoDetectedTextImages: ArrayList<Bitmap>
    get() = autoDetectedTextImagesByEditor.getOrPut(this) { arrayListOf() }
