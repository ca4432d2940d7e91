/*
 * Handles two button clicks for a dialog shown by the Editor, and the constructor used decides
 * which behavior runs. Kind 0 dismisses the dialog, shows an interstitial and opens a progress
 * dialog. Kind 1 starts a weekly subscription purchase.
 */
package app.editor.listeners

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.SubPurchaseCallback
import androidx.appcompat.app.AlertDialog

class EditorDialogClickListener private constructor(
    val kind: Int,
    val editor: Editor,
    val dialog: AlertDialog
) :
    View.OnClickListener {

    /**
     * Argument order alone selects the kind: (editor, dialog) gives 1 and (dialog, editor) gives
     * 0.
     */
    constructor(editor: Editor, dialog: AlertDialog) : this(1, editor, dialog)

    constructor(dialog: AlertDialog, editor: Editor) : this(0, editor, dialog)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                this.editor.showInterstitialAd()
                this.editor.showProgressDialog(
                    this.editor
                        .requireContext(), this.editor
                )
            }

            else -> {
                // The dialog is not dismissed here; it is handed to SubPurchaseCallback together
                // with the editor.
                this.editor.diComponent.billingManager
                    .purchaseSubscription(
                        this.editor.activity, "basic_product_weekly_offer",
                        "basic-plan-weekly-offer", SubPurchaseCallback(dialog, editor, 1)
                    )
            }
        }
    }

}
