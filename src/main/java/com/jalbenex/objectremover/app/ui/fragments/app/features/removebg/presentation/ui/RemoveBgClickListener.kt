/*
 * Drives the fragment's action button through two stages. The first click marks the background as
 * removed, locks the sticker and reveals the background options. Later clicks lead to saving:
 * premium users save at once, non-premium users get a subscription dialog when subsDialogMode is
 * 1, and otherwise an ad plus a loading dialog. The button label is set at the end from
 * isBgRemoved, so after the first click it reads done.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import app.tasks.subsDialogMode
import kotlin.jvm.internal.Ref
import removebg.click.DialogClickListener
import app.editor.listeners.ObserverWrapper

class RemoveBgClickListener(val fragment: RemoveBG) : View.OnClickListener {

    override fun onClick(v: View?) {

        // isBgRemoved doubles as the stage flag: false means this is the first press, which only
        // switches the UI, and setting it here sends every later press into the save branch.
        if (!fragment.editorViewModel.isBgRemoved) {
            fragment.editorViewModel.isBgRemoved = true
            // Hide the sticker's controls and lock it once the background is removed
            fragment.binding.stickerView.iconsVisible = false
            fragment.binding.stickerView.borderVisible = false
            // Redraw now so the hidden icons and border vanish immediately instead of at the next
            // unrelated draw.
            fragment.binding.stickerView.invalidate()
            fragment.binding.stickerView.setLooked(true)
            fragment.binding.bgOptionsLayout.visibility = View.VISIBLE
            fragment.binding.bgOptionsBar.visibility = View.VISIBLE
            // Re-applies the stored selectedTypeId through selectCategory now that the options
            // layout is visible.
            fragment.editorViewModel.selectCategory(fragment.editorViewModel.selectedTypeId)

        } else {

            if (fragment.diComponent.preferences.isPremium()) {
                fragment.saveEditedImage()
            } else {
                // For non-premium users only subsDialogMode chooses the path: value 1 opens the
                // subscription dialog, any other value goes to the ad branch.
                if (!fragment.diComponent.preferences.isPremium() && subsDialogMode == 1) {

                    val context = fragment.context
                    // With no attached context nothing is shown, and the click only refreshes the
                    // button label below.
                    if (context != null) {
                        val subscriptionDialogView = fragment.layoutInflater.inflate(R.layout.subscription_dialog, null)
                        val subscriptionDialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded).setView(subscriptionDialogView).create()
                        // Not cancelable, so back presses and outside taps cannot dismiss it.
                        subscriptionDialog.setCancelable(false)
                        subscriptionDialog.show()

                        // Timer labels are stored on the fragment so they stay reachable after
                        // this method returns.
                        fragment.timerLabel = subscriptionDialogView.findViewById<TextView>(R.id.timerLabel)
                        fragment.timerLabel2 = subscriptionDialogView.findViewById<TextView>(R.id.timerLabel2)
                        fragment.timerLabel3 = subscriptionDialogView.findViewById<TextView>(R.id.timerLabel3)

                        val priceLabel = subscriptionDialogView.findViewById<TextView>(R.id.priceLabel)
                        val priceLabel2 = subscriptionDialogView.findViewById<TextView>(R.id.priceLabel2)
                        val closeBtn = subscriptionDialogView.findViewById<ImageView>(R.id.closeBtn)
                        val subBtn = subscriptionDialogView.findViewById<MaterialButton>(R.id.subBtn)

                        // The close and subscribe buttons use DialogClickListener constructors
                        // that differ by argument order.
                        closeBtn.setOnClickListener(DialogClickListener(subscriptionDialog, fragment))
                        subBtn.setOnClickListener(DialogClickListener(fragment, subscriptionDialog))

                        // Mutable Ref holders with initial text, handed to SetSubsPrice together
                        // with both price labels.
                        val price = Ref.ObjectRef<String>().apply { element = "Rs 10.00" }
                        val actualPrice = Ref.ObjectRef<String>().apply { element = "0$" }

                        // Observed with viewLifecycleOwner, so delivery stops once the fragment's
                        // view is destroyed.
                        fragment.diComponent.billingManager.productDetailsLiveData.observe(
                            fragment.viewLifecycleOwner, ObserverWrapper(4, SetSubsPrice(priceLabel, actualPrice, price, priceLabel2, fragment))
                        )
                    }

                } else {
                    fragment.showSaveAd()

                    val context = fragment.requireContext()
                    // requireContext throws if the fragment is detached, unlike the null-checked
                    // context in the subscription branch.
                    fragment.showLoadingDialog(context, fragment)
                }

            }
        }

        // Runs after either branch, so the first click switches the label to done and it stays
        // there.
        if (fragment.editorViewModel.isBgRemoved) {
            fragment.binding.actionButton.text = fragment.resources.getString(R.string.done)
        } else {
            fragment.binding.actionButton.text = fragment.resources.getString(R.string.remove_bg)
        }
    }
}
