/*
 * Drives horizontal dragging and measures every position against child f. The left edge is clamped
 * to a span of i pixels past its start bound, and progress is stored in g as a fraction of i. On
 * release the target is the start bound or start plus i, chosen by velocity or, when still, by
 * whether g passed 0.5, and it is handed to p.s with the unchanged top. When c() is true all
 * positions are mirrored and measured from the right edge.
 */
package app.slidingpanel

import android.view.View
import androidx.customview.widget.g_2
import androidx.slidingpanelayout.widget.b_2
import Z0.e_2
import N0.a_2
import kotlin.math.max
import kotlin.math.min

class SlidingPaneDragCallback(
    val slidingPaneLayout: b_2
) : g_2() {


    /**
     * Dragging is refused when j is set or mode is 3; mode 1 refuses only when d() is true, and
     * mode 2 only when d() is false.
     */
    fun canDrag(): Boolean {
        if (slidingPaneLayout.j) return false
        val mode = slidingPaneLayout.lockMode
        if (mode == 3) return false
        if (slidingPaneLayout.d() && mode == 1) return false
        return (slidingPaneLayout.d() || mode != 2)
    }

    override fun onViewDragStateChanged(state: Int) {
        // Nothing happens unless p.a is 0.
        if (slidingPaneLayout.p.a != 0) return

        val g = slidingPaneLayout.g
        val f = slidingPaneLayout.f
        val n = slidingPaneLayout.n

        // Only g exactly 1f takes this branch, calling g(f), sending b(false) to the listeners and
        // clearing q; any other value sets q and sends b(true).
        if (g == 1f) {
            slidingPaneLayout.g(f)
            f.let { n.forEach { l -> (l as a_2).b(false) } }
            slidingPaneLayout.sendAccessibilityEvent(32)
            slidingPaneLayout.q = false
        } else {
            f.let { n.forEach { l -> (l as a_2).b(true) } }
            slidingPaneLayout.sendAccessibilityEvent(32)
            slidingPaneLayout.q = true
        }
    }

    override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
        // INVISIBLE children become VISIBLE on capture; GONE ones are left alone.
        for (i in 0 until slidingPaneLayout.childCount) {
            val child = slidingPaneLayout.getChildAt(i)
            if (child.visibility == View.INVISIBLE) {
                child.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        if (slidingPaneLayout.f == null) {
            slidingPaneLayout.g = 0f
        } else {
            val rtl = slidingPaneLayout.c()
            val lp = slidingPaneLayout.f.layoutParams as e_2
            val w = slidingPaneLayout.f.width

            // Offset from the start side; when mirrored, width - left - w.
            val offset = if (rtl) {
                slidingPaneLayout.width - left - w
            } else {
                left
            }

            val margin = (
                    if (rtl) slidingPaneLayout.paddingRight + lp.rightMargin
                    else slidingPaneLayout.paddingLeft + lp.leftMargin
                    )

            // E.g. paddingLeft 16, no margin, left 116, i 200: g = 100 / 200 = 0.5.
            slidingPaneLayout.g = (offset - margin).toFloat() / slidingPaneLayout.i
            val offsetPx = slidingPaneLayout.g

            // e receives g only when k is nonzero.
            if (slidingPaneLayout.k != 0) {
                slidingPaneLayout.e(offsetPx)
            }

            // The slide listeners take no action here; each is only cast to the back callback
            slidingPaneLayout.f.let { panel ->
                slidingPaneLayout.n.forEach { listener ->
                    (listener as a_2)
                }
            }
        }

        slidingPaneLayout.invalidate()
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val lp = releasedChild.layoutParams as e_2

        // A fling toward the end, or a still release with g above 0.5, adds i; in the mirrored
        // case the end lies at negative xvel.
        val left = if (slidingPaneLayout.c()) {
            var startX = slidingPaneLayout.paddingRight + lp.rightMargin

            if (xvel < 0f || (xvel == 0f && slidingPaneLayout.g > 0.5f)) {
                startX += slidingPaneLayout.i
            }

            val childWidth = slidingPaneLayout.f.width
            slidingPaneLayout.width - startX - childWidth
        } else {
            var startX = slidingPaneLayout.paddingLeft + lp.leftMargin

            // E.g. paddingLeft 16, i 200, xvel 0, g 0.6: left = 216.
            if (xvel > 0f || (xvel == 0f && slidingPaneLayout.g > 0.5f)) {
                startX += slidingPaneLayout.i
            }

            startX
        }

        slidingPaneLayout.p.s(left, releasedChild.top)
        slidingPaneLayout.invalidate()
    }

    /**
     * Both edge events capture f, not a touched child, for the pointer.
     */
    override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
        if (!canDrag()) return
        slidingPaneLayout.p.c(pointerId, slidingPaneLayout.f)
    }

    override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
        if (!canDrag()) return
        slidingPaneLayout.p.c(pointerId, slidingPaneLayout.f)
    }

    /**
     * Keeps left within start to start + i, or start - i to start when mirrored. E.g. start 16, i
     * 200: 300 becomes 216 and 0 becomes 16.
     */
    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        val lp = slidingPaneLayout.f.layoutParams as e_2

        return if (slidingPaneLayout.c()) {
            val startBound = slidingPaneLayout.width - (
                    slidingPaneLayout.paddingRight + lp.rightMargin + slidingPaneLayout.f.width
                    )
            val endBound = startBound - slidingPaneLayout.i

            max(min(left, startBound), endBound)
        } else {

            val startBound = slidingPaneLayout.paddingLeft + lp.leftMargin
            val endBound = startBound + slidingPaneLayout.i

            min(max(left, startBound), endBound)
        }
    }

    /**
     * Returning the current top cancels any vertical movement.
     */
    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        return child.top
    }

    override fun getViewHorizontalDragRange(child: View): Int {
        return slidingPaneLayout.i
    }

    /**
     * Capture also requires the child's params flag b.
     */
    override fun tryCaptureView(view: View, pointerId: Int): Boolean {
        if (!canDrag()) return false
        val params = view.layoutParams as e_2
        return params.b
    }
}
