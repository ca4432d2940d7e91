package com.jalbenex.objectremover.app.ui.fragments.app.editor

import java.util.Stack

/**
 * Returns a fresh empty stack on every call, so no two callers share one.
 */
internal object StackedUserImagesFactory : () -> Stack<Any> {
    override fun invoke(): Stack<Any> = Stack<Any>()
}
