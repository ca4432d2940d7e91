/*
 * Receives a purchase result, logs it, dismisses the purchase dialog and passes the message and
 * purchased flag to the saveResults of one of three editor fragments. The flag chooses the
 * fragment: 0 for AutoEditor, 1 for Editor, any other value for ManualEditor. Each hand-off runs
 * in a new main-thread coroutine.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import androidx.appcompat.app.AlertDialog
import billing.PurchaseListener
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubPurchaseCallback(val dialog: AlertDialog, val fragment: BaseFragment<*>, val flag :Int) : PurchaseListener {
    override fun onPurchaseResult(message: String, purchased: Boolean) {
        when(flag)
        {
            0 ->{
                Log.d("BillingTAG", "makeSubPurchase: ${purchased} - $message");
                // The dialog is dismissed before the result is handled, whether or not the
                // purchase went through.
                dialog.dismiss()


                (fragment as AutoEditor).run {
                    CoroutineScope(Dispatchers.Main).launch {

                        saveResults(message, purchased)
                    }
                }


            }

            1-> {
                Log.d("BillingTAG", "makeSubPurchase: ${purchased} - $message");
                dialog.dismiss()


                (fragment as Editor).run {
                    CoroutineScope(Dispatchers.Main).launch {

                        // Editor's saveResults takes the fragment itself as its first argument,
                        // unlike the other two.
                        saveResults(this@run, message, purchased)
                    }
                }

            }

            else -> {
                Log.d("BillingTAG", "makeSubPurchase: ${purchased} - $message");
                dialog.dismiss()


                (fragment as ManualEditor).run {
                    CoroutineScope(Dispatchers.Main).launch {

                        saveResults(message, purchased)
                    }
                }

            }
        }

    }
}
