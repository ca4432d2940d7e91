/*
 * Calls notifyCropRectChanged on the crop view first, then invalidates it.
 */
package app.crop

import com.bramerel.crop.CropView

class CropRectNotifyInvalidateAction(val cropView: CropView) : () -> Unit {
    override fun invoke() {
        cropView.notifyCropRectChanged()
        cropView.invalidate()
    }
}
