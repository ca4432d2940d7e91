/*
 * Routes clicks on the color-correction screen by kind. Kind 0 discards the edit and goes back.
 * Kind 1 resets the adjustments and, for non-premium users, shows an ad. Any other kind captures
 * the adjusted image into the shared view model and leaves the screen.
 */
package app.editor.listeners

import android.view.View
import com.jalbenex.objectremover.app.helpers.utils.getBitmapFromView
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection
import app.databinding.FragmentBaseBinding

class ColorCorrectionClickListener(val correction: ColorCorrection, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Records in the shared view model that no correction was applied, before leaving.
                this.correction.sharedViewModel().applied.setValue(false)
                this.correction.navigateBack(2131362043)
            }

            1 -> {
                this.correction.resetAdjustments()
                if (this.correction.isPremium.not()) {
                    this.correction.showResetAd()
                }
            }

            else -> {
                val binding = this.correction.binding as FragmentBaseBinding
                val imageView = binding.image
                // The bitmap comes from the image view as it is currently drawn, so it reflects
                // the adjustments the sliders set on that view.
                val bitmap = getBitmapFromView(imageView)
                if (bitmap != null) {
                    this.correction.sharedViewModel().bitmap = bitmap
                    this.correction.sharedViewModel().applied.setValue(true)
                    // When the screen was opened with fromExit true, it navigates on to a second
                    // destination instead of only going back.
                    if ((this.correction.navArgs.value as ColorCorrectionArgs).fromExit) {
                        this.correction.navigate(2131362043, 2131361860)
                    } else {
                        this.correction.navigateBack(2131362043)
                    }
                } else {
                    // If no bitmap could be captured, it shows an error message and goes back,
                    // leaving the shared view model's bitmap and applied flag untouched.
                    val message = this.correction.resources
                        .getString(2131951745)
                    this.correction.showMessage(message)
                    this.correction.navigateBack(2131362043)
                }
            }
        }
    }

}
