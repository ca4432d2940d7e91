/*
 * Handles the two buttons of an enhanced preview screen, chosen by which: 0 saves and any other
 * value pops the back stack.
 */
package app.enhanced.preview

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.EnhancedPreview

class EnhancedPreviewClickListener(val preview: EnhancedPreview, val which: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            0 -> {
                // Premium users skip the save sheet: changes are applied first, then the screen
                // navigates with ActionEnhancedPreviewToSaved(true).
                if (preview.sharedViewModel().userState().isPremium()) {
                    preview.applyAndNavigateBack()
                    preview.navigateToDirections(2131362131, ActionEnhancedPreviewToSaved(true))
                } else {
                    // The tag lookup keeps a second sheet from being shown while one tagged Save
                    // is attached. The preview then becomes its helper.
                    if (preview.parentFragmentManager.findFragmentByTag("Save") == null) {
                        preview.saveBottomSheet.value.show(preview.parentFragmentManager, "Save")
                        preview.saveBottomSheet.value.helper = preview
                    }
                }
            }

            else -> {
                preview.popBackStack(2131362131)
            }
        }
    }
}
