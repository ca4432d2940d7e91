/*
 * Bottom sheet shown when enhancement has finished. onCreateDialog installs a SheetShowListener,
 * the button dismisses the sheet and asks photoEnhancer to navigate to the result, and onDismiss
 * clears photoEnhancer's enhancedSheetShown flag. The flag is cleared however the sheet closes, so
 * it tracks whether this sheet is on screen.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ConstraintButtonBinding
import app.dialogs.SheetShowListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui.PhotoEnhancer
import databinding.DataBindingUtil

/**
 * Shown when the enhanced photo is ready; its button closes the sheet and goes on to the result.
 */
class EnhancedImage : BottomSheetDialogFragment() {

    /** Set by PhotoEnhancer when it shows the sheet. */
    var photoEnhancer: PhotoEnhancer? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is cast to BottomSheetDialog so that SheetShowListener receives the sheet's
        // own dialog type.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener(dialog, this, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate(container, inflater, R.layout.fragment_enhanced_photo) as ConstraintButtonBinding
        binding.button.setOnClickListener {
            dismiss()
            // When photoEnhancer is null, the button only closes the sheet.
            photoEnhancer?.navigateToResult()
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, whether from the button, a swipe or back.
        photoEnhancer?.enhancedSheetShown = false
    }
}
