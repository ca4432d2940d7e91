/*
 * Click handler for a RemoveBG dialog whose job depends on which constructor built it.
 * Fragment-first sets action 1, which starts a weekly subscription purchase. Dialog-first sets
 * action 0, which dismisses the dialog, shows a loading dialog and then calls showSaveAd.
 */
package removebg.click

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.RemoveBG
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.SubPurchaseListener
import androidx.appcompat.app.AlertDialog

class DialogClickListener : View.OnClickListener {
    val dialog: AlertDialog
    val action: Int
    val fragment: RemoveBG

    constructor(fragment: RemoveBG, dialog: AlertDialog) {
        this.fragment = fragment
        this.dialog = dialog
        action = 1
    }

    constructor(dialog: AlertDialog, fragment: RemoveBG) {
        this.dialog = dialog
        this.fragment = fragment
        action = 0
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                dialog.dismiss()

                fragment.showLoadingDialog(fragment.requireContext(), fragment)

                fragment.showSaveAd()


            }
            else -> {
                // The dialog is not dismissed here; it is handed to SubPurchaseListener along with
                // the fragment.
                fragment.diComponent.billingManager.purchaseSubscription(
                    fragment.activity,
                    "basic_product_weekly_offer",
                    "basic-plan-weekly-offer",
                    SubPurchaseListener(dialog, fragment)
                )

            }


        }

    }

}
