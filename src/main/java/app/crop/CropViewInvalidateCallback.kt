/*
 * Invoking it only invalidates the stored crop view, nothing more.
 */
package app.crop

import com.bramerel.crop.CropView

class CropViewInvalidateCallback(val cropView: CropView) : () -> Unit {
    override fun invoke() {
        cropView.invalidate()
    }
}
