package com.jalbenex.objectremover.app.ui.fragments.app.editor

import java.util.Stack

/**
 * Each call builds a new empty Stack, so no two holders share one.
 */
internal val StackedUserImagesFactory: () -> Stack<UserImage> = { Stack() }
