/*
 * Applies a slider's value to the editor fragment that owns it, picked by kind. Kind 0 changes the
 * color-correction image for the currently selected adjustment and stores the value in that
 * fragment's adjustments list. Kind 1 and any other kind set the brush stroke width on the
 * Editor's or ManualEditor's drawing view and show it as text. fromUser is not checked, so changes
 * made in code are applied too.
 */
package app.editor.listeners

import com.google.android.material.slider.Slider
import com.jalbenex.objectremover.app.helpers.models.Adjustments
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.FragmentBaseBinding

/**
 * The fragment's runtime type must match kind, or the cast throws ClassCastException.
 */
class SliderChangeListener(val fragment: BaseFragment<*>, val kind: Int) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        when (this.kind) {
            0 -> {
                val correction = fragment as ColorCorrection
                val correctionBinding = correction.binding as FragmentBaseBinding
                val adjustment: Adjustments
                // adjustmentIndex 0 to 3 selects brightness, saturation, contrast and warmth; any
                // other index falls back to brightness.
                when (correction.adjustmentIndex) {
                    0 -> {
                        correctionBinding.image.setBrightness(value)

                    }

                    1 -> {
                        correctionBinding.image.setSaturation(value)
                    }

                    2 -> {
                        correctionBinding.image.setContrast(value)
                    }

                    3 -> {
                        correctionBinding.image.setWarmth(value)
                    }

                    else -> {
                        correctionBinding.image.setBrightness(value)
                    }
                }

                // The same index picks the stored entry, so adjustments must have an element at
                // adjustmentIndex or the lookup throws.
                adjustment = correction.adjustments[correction.adjustmentIndex]
                adjustment.value = value
            }

            1 -> {
                val editor = fragment as Editor
                val editorBinding = editor.binding
                // toInt truncates toward zero, so 12.9 becomes width 12. The same integer goes to
                // the view, to copyStrokeWidth and to the label, so all three agree.
                val strokeWidth = value.toInt()
                editorBinding.drawView.setStrokeWidth(strokeWidth)
                editorBinding.drawView.copyStrokeWidth = strokeWidth
                editorBinding.strokeSizeText.setText(strokeWidth.toString())
            }

            else -> {
                val manual = fragment as ManualEditor
                val manualBinding = manual.binding
                val strokeWidth = value.toInt()
                // Same steps as kind 1, applied to ManualEditor's drawCanvas and label.
                manualBinding.drawCanvas.setStrokeWidth(strokeWidth)
                manualBinding.drawCanvas.copyStrokeWidth = strokeWidth
                manualBinding.strokeSizeText.setText(strokeWidth.toString())
            }
        }
    }

}
