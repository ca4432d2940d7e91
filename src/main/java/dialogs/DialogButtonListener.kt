package dialogs

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.EnhancedPreview

/**
 * Close button of the weekly-offer dialog: the offer is declined, so the photo goes on the way it
 * goes without the offer (save interstitial, then the Lottie dialog).
 */
class DialogButtonListener(
    private val dialog: AlertDialog,
    private val preview: EnhancedPreview,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        preview.showSaveInterstitial()
        with(preview) { this@DialogButtonListener.context.showLottieDialog(preview) }
    }
}
