package app.touch

import android.view.MotionEvent
import android.view.View

/** Something that takes a touch handed on whole by DrawPathTouchListener's other modes. */
interface TouchHandler {
    fun onTouch(view: View?, event: MotionEvent?): Boolean

    companion object {
        fun handleTouch(handler: TouchHandler, view: View?, event: MotionEvent?): Boolean =
            handler.onTouch(view, event)
    }
}
