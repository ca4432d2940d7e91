/*
 * Handles a tap inside AutoEditor's offer dialog; which constructor built the listener decides the
 * action, since the two constructors differ only in argument order.
 */
package app.editor.listeners

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.SubPurchaseCallback
import androidx.appcompat.app.AlertDialog

class DialogOfferClickListener : View.OnClickListener{

    val dialog :AlertDialog
    val editor : AutoEditor
    var mode: Int = 0

    /**
     * Editor-first order selects mode 1, the subscription purchase path.
     */
    constructor(editor: AutoEditor,dialog: AlertDialog){
        mode = 1
        this.editor = editor
        this.dialog = dialog
    }
    /**
     * Dialog-first order selects mode 0, the dismiss-and-continue path.
     */
    constructor(dialog: AlertDialog,editor: AutoEditor){
        mode = 0
        this.editor  = editor
        this.dialog = dialog
    }


    override fun onClick(view: View?) {

        if(mode == 0) {
            // The dialog is dismissed before the ad and the loading dialog are shown.
            dialog.dismiss()
            editor.showInterstitialAd()
            editor.showLoadingDialog(editor.requireContext(),editor)
        }else{
            // Here the dialog stays open and is passed on to SubPurchaseCallback together with the
            // editor.
            editor.diComponent.billingManager.purchaseSubscription(
            editor.activity,"basic_product_weekly_offer",
                "basic-plan-weekly-offer", SubPurchaseCallback(dialog,editor,0))
        }
    }

}
