/*
 * Handles taps on the SaveEnhancedImage sheet, which is always dismissed first: kind 0 asks the
 * EnhancedPreview helper to show the subscription offer, and other kinds apply the preview bitmap
 * and navigate to the enhancedPreview destination.
 */
package app.dialogs

import android.view.View
import navigation.EnhancedPreviewDirections
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.SaveEnhancedImage
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.EnhancedPreview

class SaveEnhancedImageClickListener(@JvmField val owner: SaveEnhancedImage, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind){
            0->{

                owner.dismiss()
                (owner.helper as EnhancedPreview?)?.showSubscriptionOffer()
            }

            else->{
                owner.dismiss()
                (owner.helper as EnhancedPreview?)?.apply {
                    // This runs only when helper is non-null, and the bitmap is applied before the
                    // navigation call.
                    applyPreviewBitmap()
                    navigateTo(
                        R.id.enhancedPreview,
                        EnhancedPreviewDirections()
                    )
                }

            }
        }
    }
}
