/*
 * Invalidates the crop view, then calls notifyCropRectChanged, taking no arguments.
 */
package app.crop

import com.bramerel.crop.CropView

class CropRectInvalidateNotifyAction(val cropView: CropView) : () -> Unit {
    override fun invoke() {
        cropView.invalidate()
        cropView.notifyCropRectChanged()
    }
}
