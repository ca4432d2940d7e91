package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Rect
import java.util.WeakHashMap

/**
 * Weak keys drop an editor's rectangles once that editor is otherwise unreachable.
 */
private val autoDetectedTextRectListByEditor = WeakHashMap<Editor, ArrayList<Rect>>()

/** Created empty on first access, one list per editor. */
internal val Editor.autoDetectedTextRectList: ArrayList<Rect>
    get() = autoDetectedTextRectListByEditor.getOrPut(this) { arrayListOf() }
