/*
 * Each call returns a newly created, empty Stack, so callers never share one.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import java.util.Stack

internal object UserImagesStackProvider : () -> Stack<Any> {

    override fun invoke(): Stack<Any> {
        return Stack<Any>()
    }
}
