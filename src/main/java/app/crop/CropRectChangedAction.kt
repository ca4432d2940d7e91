/*
 * Redraws the crop view, then calls notifyCropRectChanged; the passed rect is unused.
 */
package app.crop

import android.graphics.RectF
import com.bramerel.crop.CropView

class CropRectChangedAction(val cropView: CropView) : (RectF) -> Unit {
    override fun invoke(rect: RectF) {
        cropView.invalidate()
        cropView.notifyCropRectChanged()
    }
}
