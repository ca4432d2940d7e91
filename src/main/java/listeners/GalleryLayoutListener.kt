package listeners

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs the action once, after the next layout of the view, then stops listening.
 */
class GalleryLayoutListener(val action: () -> Unit, val view: View) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        action()
    }
}
