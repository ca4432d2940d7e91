package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Bitmap
import java.util.Stack
import java.util.WeakHashMap

/**
 * Weak keys drop an editor's stack once that editor is otherwise unreachable.
 */
private val backStackSegmentsByEditor = WeakHashMap<Editor, Stack<Bitmap>>()

/** Created empty on first access, one stack per editor. */
internal val Editor.backStackSegments: Stack<Bitmap>
    get() = backStackSegmentsByEditor.getOrPut(this) { Stack<Bitmap>() }
