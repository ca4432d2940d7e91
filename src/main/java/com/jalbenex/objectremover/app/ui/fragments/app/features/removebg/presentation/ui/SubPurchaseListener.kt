/*
 * Handles a billing result for the subscription dialog: it logs the outcome, closes the dialog,
 * then forwards the message and success flag to the fragment's saveResults in a coroutine on the
 * main dispatcher.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

import android.util.Log
import androidx.appcompat.app.AlertDialog
import billing.PurchaseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubPurchaseListener(val dialog: AlertDialog, val fragment: RemoveBG) : PurchaseListener {

    override fun onPurchaseResult(message: String, success: Boolean) {
        Log.d("BillingTAG", "makeSubPurchase: $success - $message")
        dialog.dismiss()
        CoroutineScope(Dispatchers.Main).launch { fragment.saveResults(message, success) }
    }
}
