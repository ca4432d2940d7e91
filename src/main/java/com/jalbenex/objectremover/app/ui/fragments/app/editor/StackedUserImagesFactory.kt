/*
 * Creates a new, empty Stack of Bitmaps each time it is invoked.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.graphics.Bitmap
import java.util.Stack

internal val StackedUserImagesFactory: () -> Stack<Bitmap> = { Stack() }
