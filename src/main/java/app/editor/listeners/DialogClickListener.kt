package app.editor.listeners

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.SubPurchaseCallback
import k.BillingManager

/**
 * Argument order picks the mode: (BillingManager, ManualEditor) gives 0, the rewarded ad, and
 * (ManualEditor, BillingManager) gives 1, the subscription.
 */
class DialogClickListener private constructor(
    val mode: Int,
    val editor: ManualEditor,
    val dialog: BillingManager
) : View.OnClickListener {

    constructor(dialog: BillingManager, editor: ManualEditor) : this(0, editor, dialog)

    constructor(editor: ManualEditor, dialog: BillingManager) : this(1, editor, dialog)

    override fun onClick(v: View?) {

        when (mode) {

            0 -> {
                dialog.dismiss()
                editor.showLoading()

                editor.showRewardedAd(
                    editor.requireContext(), editor
                )
            }

            else -> {
                // The dialog stays open here and is passed on to the purchase callback.
                editor.getSharedViewModel().getBillingHelper().launchSubscription(editor.activity,
                    "basic_product_weekly_offer", "basic-plan-weekly-offer", SubPurchaseCallback(dialog, editor, 2))
            }
        }

    }
}
