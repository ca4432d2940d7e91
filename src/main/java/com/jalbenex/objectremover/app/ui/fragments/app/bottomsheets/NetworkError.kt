/*
 * Bottom sheet shown when enhancing fails. onCreateDialog installs a SheetShowListener for when
 * the sheet appears, and onCreateView gives the primary and secondary buttons a
 * NetworkErrorClickListener each, with index 0 and 1 and the sheet itself. helper is the fragment
 * those listeners can reach through the sheet; it stays null until someone assigns it.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.ButtonBaseBinding
import app.dialogs.NetworkErrorClickListener
import app.dialogs.SheetShowListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalbenex.objectremover.app.R
import databinding.DataBindingUtil

/**
 * Shown when enhancing failed: cancel closes it, retry closes it and enhances again.
 */
class NetworkError : BottomSheetDialogFragment() {

    /** The screen that asked for the sheet; retry calls back into it. */
    var helper: Fragment? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast gives SheetShowListener the BottomSheetDialog that super creates, together with
        // this sheet.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener(dialog, this, 2))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate(container, inflater, R.layout.fragment_network_error) as ButtonBaseBinding
        // Both buttons share one listener class, told apart only by index 0 or 1.
        binding.primaryButton.setOnClickListener(NetworkErrorClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(NetworkErrorClickListener(this, 1))
        return binding.root
    }
}
