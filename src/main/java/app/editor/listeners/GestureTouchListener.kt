/*
 * Forwards every touch to the given GestureDetector and always returns true, so the view keeps
 * receiving the rest of each gesture whatever the detector reports.
 */
package app.editor.listeners

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener: View.OnTouchListener{

    val gestureDetector : GestureDetector
    var mode: Int = 0

    constructor(gestureDetector: GestureDetector,mode:Int){
        this.gestureDetector = gestureDetector
        this.mode = mode
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }
}
