/*
 * Handles a subscription purchase result. It logs the result, dismisses the dialog and then, on
 * the main thread, shows the message if the fragment is still added. On success it stores premium
 * status and the "Weekly" plan, applies the enhanced bitmap, navigates to the enhanced preview and
 * recreates the host activity.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import billing.PurchaseListener
import com.jalbenex.objectremover.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.EnhancedPreviewDirections

class SubPurchaseListener(private val dialog: AlertDialog, private val preview: EnhancedPreview) : PurchaseListener {
    override fun onPurchaseResult(message: String, isPurchased: Boolean) {
        Log.d("BillingTAG", "makeSubPurchase: $isPurchased - $message")
        dialog.dismiss()

        // The scope is not tied to the fragment, so the context check below is what stops work on
        // a detached fragment.
        CoroutineScope(Dispatchers.Main).launch {
            if (preview.context == null) return@launch

            if (preview.isAdded) Toast.makeText(preview.requireContext(), message, Toast.LENGTH_SHORT).show()

            if (isPurchased) {
                preview.diComponent.preferences.setPremium(isPurchased)
                preview.diComponent.preferences.setPlan("Weekly")
                preview.applyPreviewBitmap()
                preview.navigateTo(R.id.enhancedPreview, EnhancedPreviewDirections(true))

                preview.mainActivity.recreate()
            }
        }
    }
}
