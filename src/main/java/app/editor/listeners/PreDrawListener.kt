package app.editor.listeners

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.jalbenex.objectremover.R
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import V1.d_2
import java.lang.ref.WeakReference

/**
 * One-shot pre-draw hook. The BaseFragment constructor's mode must be 0, 1 or 2, matching
 * AutoEditor, Editor or ManualEditor. The d_2 constructor always uses mode 3 and holds its target
 * through a WeakReference, so the target can still be garbage collected.
 */
class PreDrawListener : ViewTreeObserver.OnPreDrawListener{

    val target:Any
    var mode: Int = 0
    constructor(home:BaseFragment,mode:Int){
        this.target = home
        this.mode = mode
    }
    constructor(viewTarget: d_2){
        target = WeakReference(viewTarget)
        mode  = 3
    }

    override fun onPreDraw(): Boolean {
       when(mode){
           0 -> {
               val editor = target as AutoEditor
               // The listener is removed first, so it runs once even when the size check fails and
               // the screen is popped.
               AutoEditor.requireBinding(editor).drawView.viewTreeObserver.removeOnPreDrawListener(this)

               // A zero width or height means layout gave the view no room. Bitmap.createBitmap
               // throws IllegalArgumentException for such sizes, so the editor leaves instead.
               if (editor.binding!!.drawView.width > 0 && editor.binding!!.drawView.height > 0) {

                   editor.binding!!.drawView.setupCanvas(editor.binding!!.drawView.width,editor.binding!!.drawView.height)

                   val width = editor.binding!!.drawView.width

                   Bitmap.createBitmap(width, editor.binding!!.drawView.height, Bitmap.Config.ARGB_8888)
               } else {
                   editor.popBackStack(R.id.editor)
               }
               // Returning true lets the current frame draw.
               return true
           }
           1 -> {
               val editor = target as Editor
               Editor.requireBinding(editor).drawView.viewTreeObserver.removeOnPreDrawListener(this)
               if (editor.binding!!.drawView.width > 0 && editor.binding!!.drawView.height > 0) {

                   editor.binding!!.drawView.setupCanvas(editor.binding!!.drawView.width,editor.binding!!.drawView.height)

                   val width = editor.binding!!.drawView.width

                   val alteredBitmap =
                       Bitmap.createBitmap(width, editor.binding!!.drawView.height, Bitmap.Config.ARGB_8888)
                   editor.originalBitmap = alteredBitmap
               } else {
                   editor.showMessage(R.string.photo_not_available)
                   editor.popBackStack(R.id.editor)
               }
               return true
           }
           2 -> {
               val editor = target as ManualEditor
               ManualEditor.requireBinding(editor).drawCanvas.viewTreeObserver.removeOnPreDrawListener(this)
               if (editor.binding!!.drawCanvas.width > 0 && editor.binding!!.drawCanvas.height > 0) {

                   editor.binding!!.drawCanvas.setupCanvas(editor.binding!!.drawCanvas.width,editor.binding!!.drawCanvas.height)

                   val width = editor.binding!!.drawCanvas.width

                   val alteredBitmap =
                       Bitmap.createBitmap(width, editor.binding!!.drawCanvas.height, Bitmap.Config.ARGB_8888)
                   editor.originalBitmap = alteredBitmap
               } else {
                   editor.popBackStack(R.id.editor)
               }
               return true
           }
           else -> {
               target as WeakReference<d_2>
               if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
                   Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=$this")
               }
               // Nothing is done once the referent has been collected.
               val current: d_2? = target.get()
               if (current != null) {
                   val callbacks = current.b
                   if (!callbacks.isEmpty()) {
                       val view: View = current.a
                       val horizontalPadding = view.paddingLeft + view.paddingRight
                       val verticalPadding = view.paddingTop + view.paddingBottom
                       val layoutParams = view.layoutParams
                       // Without layout params, 0 stands in for their width and height.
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
                           // The listener stays registered here, so the check is retried on a
                           // later pre-draw.
                           return true
                       }

                       // The loop runs over a copy, so changes to callbacks made during the calls
                       // don't break the iteration.
                       for (cb in ArrayList(callbacks)) {
                           (cb as com.bumptech.glide.request.a_2).l(width, height)
                       }
                       val observer = view.viewTreeObserver
                       // ViewTreeObserver throws IllegalStateException when a dead observer is
                       // used.
                       if (observer.isAlive) {
                           observer.removeOnPreDrawListener(current.c)
                       }
                       // Clearing c and callbacks means each waiting callback gets the size only
                       // once.
                       current.c = null
                       callbacks.clear()
                   }
               }
               return true
           }
       }
    }
}
