/*
 * Calls notifyCropRectChanged, then invalidate, on the stored crop view, with no arguments.
 */
package app.crop

import com.bramerel.crop.CropView

class CropRectNotifyInvalidateCallback(val cropView: CropView) : () -> Unit {
    override fun invoke() {
        cropView.notifyCropRectChanged()
        cropView.invalidate()
    }
}
