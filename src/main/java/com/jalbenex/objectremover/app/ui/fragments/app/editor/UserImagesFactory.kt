/*
 * Supplies a new, empty stack of nullable bitmaps on every call.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Bitmap
import java.util.Stack

internal object UserImagesFactory : () -> Stack<Bitmap?> {
    override fun invoke(): Stack<Bitmap?> = Stack<Bitmap?>()
}
