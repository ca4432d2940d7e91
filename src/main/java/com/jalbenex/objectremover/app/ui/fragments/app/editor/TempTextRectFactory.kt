/*
 * Produces a new, empty Stack of AutoDetectedTextRect items on every invocation.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import java.util.Stack

internal val TempTextRectFactory: () -> Stack<AutoDetectedTextRect> = { Stack() }
