package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialogs.SheetShowListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalbenex.objectremover.app.R
import databinding.DataBindingUtil

/**
 * Shown while the photo is being enhanced; it has no buttons and is dismissed by PhotoEnhancer
 * when the result or an error arrives.
 */
class EnhancingPhoto : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener(dialog, this, 1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate(container, inflater, R.layout.fragment_enhancing_photo).root
}
