/*
 * Ignores the given rect; invalidates the crop view first, then calls notifyCropRectChanged.
 */
package app.crop

import android.graphics.RectF
import com.bramerel.crop.CropView

class CropRectChangedCallback(val cropView: CropView) : (RectF) -> Unit {
    override fun invoke(rect: RectF) {
        cropView.invalidate()
        cropView.notifyCropRectChanged()
    }
}
