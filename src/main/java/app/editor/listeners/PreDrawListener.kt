/*
 * Finishes setting up an editor's drawing view on its first pre-draw pass, once its size is known.
 * It removes itself, sizes the canvas with setupCanvas and creates an ARGB_8888 bitmap of the same
 * size. If the view has no size, the editor pops its fragment instead. The mode picks the editor
 * class and the view.
 */
package app.editor.listeners

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

class PreDrawListener : ViewTreeObserver.OnPreDrawListener{

    /**
     * Held as Any and cast per mode, so mode must match the type of the fragment passed in.
     */
    val target:Any
    var mode: Int = 0
    constructor(fragment:BaseFragment<*>,mode:Int){
        this.target = fragment
        this.mode = mode
    }

    override fun onPreDraw(): Boolean {
       when(mode){
           0 -> {
               val editor = target as AutoEditor
               // Removing the listener first makes this run once, even though the view goes on
               // drawing frames.
               editor.binding.drawView.viewTreeObserver.removeOnPreDrawListener(this)

               // A zero width or height would make createBitmap throw, so such a view leads to
               // popping the fragment instead.
               if (editor.binding.drawView.width > 0 && editor.binding.drawView.height > 0) {

                   editor.binding.drawView.setupCanvas(editor.binding.drawView.width,editor.binding.drawView.height)

                   val width = editor.binding.drawView.width

                   Bitmap.createBitmap(width, editor.binding.drawView.height, Bitmap.Config.ARGB_8888)
               } else {
                   editor.popFrom(R.id.editor_fragment)
               }
               // Returning true lets the current frame go on to draw.
               return true
           }
           1 -> {
               val editor = target as Editor
               editor.binding.drawView.viewTreeObserver.removeOnPreDrawListener(this)
               if (editor.binding.drawView.width > 0 && editor.binding.drawView.height > 0) {

                   editor.binding.drawView.setupCanvas(editor.binding.drawView.width,editor.binding.drawView.height)

                   val width = editor.binding.drawView.width

                   // Example: a 1080 by 1440 view gives a 1080 by 1440 bitmap, which becomes
                   // originalBitmap.
                   val alteredBitmap =
                       Bitmap.createBitmap(width, editor.binding.drawView.height, Bitmap.Config.ARGB_8888)
                   editor.originalBitmap = alteredBitmap
               } else {
                   // Only mode 1 shows a message before popping.
                   editor.showMessage(R.string.photo_not_available)
                   editor.popFrom(R.id.editor)
               }
               return true
           }
           2 -> {
               val editor = target as ManualEditor
               editor.binding.drawCanvas.viewTreeObserver.removeOnPreDrawListener(this)
               if (editor.binding.drawCanvas.width > 0 && editor.binding.drawCanvas.height > 0) {

                   editor.binding.drawCanvas.setupCanvas(editor.binding.drawCanvas.width,editor.binding.drawCanvas.height)

                   val width = editor.binding.drawCanvas.width

                   val alteredBitmap =
                       Bitmap.createBitmap(width, editor.binding.drawCanvas.height, Bitmap.Config.ARGB_8888)
                   editor.originalBitmap = alteredBitmap
               } else {
                   editor.popFrom(R.id.manualEditor)
               }
               return true
           }
           else -> throw IllegalStateException("Unknown mode $mode")
       }
    }
}
