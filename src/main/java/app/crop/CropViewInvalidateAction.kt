/*
 * Schedules a redraw of the crop view by invalidating it when invoked.
 */
package app.crop

import com.bramerel.crop.CropView

class CropViewInvalidateAction(val cropView: CropView) : () -> Unit {
    override fun invoke() {
        cropView.invalidate()
    }
}
