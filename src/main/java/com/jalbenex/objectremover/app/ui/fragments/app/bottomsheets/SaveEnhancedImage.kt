package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.ThreeCardsBinding
import app.dialogs.ExpandBottomSheetListener
import app.dialogs.SaveEnhancedImageClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalbenex.objectremover.app.R
import databinding.DataBindingUtil

/**
 * Save choices for the enhanced photo: the premium card opens the offer, the save card saves.
 */
class SaveEnhancedImage : BottomSheetDialogFragment() {

    /** The screen that asked for the sheet; both cards call back into it. */
    var helper: Fragment? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(ExpandBottomSheetListener(2))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate(container, inflater, R.layout.fragment_save_enhaced_image) as ThreeCardsBinding
        binding.secondLayout.setOnClickListener(SaveEnhancedImageClickListener(this, 0))
        binding.thirdLayout.setOnClickListener(SaveEnhancedImageClickListener(this, 1))
        return binding.root
    }
}
