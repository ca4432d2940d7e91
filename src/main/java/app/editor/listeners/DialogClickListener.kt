/*
 * Routes a click on a ManualEditor dialog button to one of two actions, chosen by which
 * constructor built the listener. One action dismisses the dialog, triggers the editor's save ad
 * and then its rate-us dialog. The other starts a subscription purchase and hands its result to a
 * SubPurchaseCallback that holds the same dialog and editor.
 */
package app.editor.listeners

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.SubPurchaseCallback
import androidx.appcompat.app.AlertDialog

/**
 * Argument order picks the mode: (AlertDialog, ManualEditor) gives 0, the rewarded ad, and
 * (ManualEditor, AlertDialog) gives 1, the subscription.
 */
class DialogClickListener private constructor(
    val mode: Int,
    val editor: ManualEditor,
    val dialog: AlertDialog
) : View.OnClickListener {

    constructor(dialog: AlertDialog, editor: ManualEditor) : this(0, editor, dialog)

    constructor(editor: ManualEditor, dialog: AlertDialog) : this(1, editor, dialog)

    override fun onClick(v: View?) {

        when (mode) {

            0 -> {
                // The dialog is dismissed before the ad is requested, so the ad and the rate-us
                // prompt do not appear over it.
                dialog.dismiss()
                editor.showInterAdForSave()

                // with(editor) makes the editor the implicit receiver while showRateUsDialogue is
                // called on its context.
                with(editor) { editor.requireContext().showRateUsDialogue(
                    editor
                ) }
            }

            else -> {
                // The primary constructor is private, so only mode 1 can reach this branch.
                editor.diComponent.billingManager.purchaseSubscription(editor.activity,
                    "basic_product_weekly_offer", "basic-plan-weekly-offer", SubPurchaseCallback(dialog, editor, 2))
            }
        }

    }
}
