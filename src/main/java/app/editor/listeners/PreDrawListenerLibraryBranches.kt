/*
 * Waits for a view to be laid out before handing its size to pending callbacks. The listener holds
 * its target only through a weak reference, so once the target is collected each pre-draw does
 * nothing. On each pre-draw it works out a width and a height from the view's current size, its
 * layout-params size and its padding. When both are usable it passes them to every pending
 * callback, unregisters the listener stored on the target and clears the list, so each callback
 * gets the size only once.
 */
package app.editor.listeners

// Library-only branches moved out of PreDrawListener, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import android.util.Log
import android.view.View
import V1.d_2
import java.lang.ref.WeakReference

class PreDrawListener : ViewTreeObserver.OnPreDrawListener{
    constructor(viewTarget: d_2){
        target = WeakReference(viewTarget)
        mode  = 3
    }

    override fun onPreDraw(): Boolean {
       when(mode){
           else -> {
               target as WeakReference<d_2>
               if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
                   Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=$this")
               }
               val current: d_2? = target.get()
               if (current != null) {
                   val callbacks = current.b
                   if (!callbacks.isEmpty()) {
                       val view: View = current.a
                       val horizontalPadding = view.paddingLeft + view.paddingRight
                       val verticalPadding = view.paddingTop + view.paddingBottom
                       val layoutParams = view.layoutParams
                       val layoutParamSize =
                           layoutParams?.width ?: 0
                       val width: Int =
                           current.a(view.width, layoutParamSize, horizontalPadding)
                       val layoutParams_1 = view.layoutParams
                       val layoutParamSize_1 =
                           layoutParams_1?.height ?: 0
                       val height: Int =
                           current.a(view.height, layoutParamSize_1, verticalPadding)
                       // Each dimension must be positive or Int.MIN_VALUE
                       if (!((width > 0 || width == Int.MIN_VALUE) && (height > 0 || height == Int.MIN_VALUE))) {
                           // Returning without unregistering lets the next pre-draw try again once
                           // layout gives a usable size.
                           return true
                       }

                       // Iterating a copy means a callback that changes the list during the call
                       // cannot break the loop with a concurrent-modification error.
                       for (cb in ArrayList(callbacks)) {
                           (cb as com.bumptech.glide.request.a_2).l(width, height)
                       }
                       val observer = view.viewTreeObserver
                       if (observer.isAlive) {
                           observer.removeOnPreDrawListener(current.c)
                       }
                       current.c = null
                       callbacks.clear()
                   }
               }
               return true
           }
       }
    }
}
