/*
 * Bottom sheet that asks whether to discard the current edit. Both buttons share
 * DiscardEditingClickListener, told apart by index 0 or 1 and given the sheet itself.
 * dismissCallback is a public hook that the listeners can reach through the sheet.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ButtonPairBinding
import app.dialogs.DiscardEditingClickListener
import app.dialogs.ExpandBottomSheetListener
import callbacks.ScreenCallbacks
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalbenex.objectremover.app.R
import databinding.DataBindingUtil

/**
 * Asks whether to leave the editing screen (fragment_discard_editing); each button closes the
 * sheet and tells dismissCallback.
 */
class DiscardEditing : BottomSheetDialogFragment() {

    /**
     * Null until assigned from outside; the sheet itself never sets it.
     */
    var dismissCallback: ScreenCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate(container, inflater, R.layout.fragment_discard_editing) as ButtonPairBinding
        binding.firstButton.setOnClickListener(DiscardEditingClickListener(this, 0))
        binding.secondButton.setOnClickListener(DiscardEditingClickListener(this, 1))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set in onViewCreated because the dialog exists by then; listeners set before it is
        // created would have nothing to attach to.
        dialog?.setOnShowListener(ExpandBottomSheetListener(0))
    }
}
