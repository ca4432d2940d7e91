package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Rect
import java.util.Stack

/**
 * Returns a fresh empty stack on every call; nothing is shared between callers.
 */
internal object TempTextRectFactory : () -> Stack<Rect> {
    override fun invoke(): Stack<Rect> = Stack<Rect>()
}
