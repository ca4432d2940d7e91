/*
 * Builds a two-button dialog from the dialog_exit layout. The confirm and cancel buttons get
 * listeners that hold this fragment, and the inflated root view becomes the content of the dialog
 * that DialogBuilder creates and g0 returns.
 */
package com.jalbenex.objectremover.app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

import androidx.databinding.d_2;
import androidx.fragment.app.DialogFragment;

import com.jalbenex.objectremover.app.R;

import bindings.DialogExitBinding;
import exitdialog.ExitCancelListener;
import exitdialog.ExitConfirmListener;
import materialdialog.DialogBuilder;
import runtime.NullChecks;

public final class DialogExit extends DialogFragment {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final Dialog g0() {
        DialogExitBinding binding = (DialogExitBinding) d_2.b(getLayoutInflater(), R.layout.dialog_exit, null, null);
        NullChecks.checkNotNullValue(binding, "inflate(layoutInflater)");
        binding.confirmButton.setOnClickListener(new ExitConfirmListener(this));
        binding.cancelButton.setOnClickListener(new ExitCancelListener(this));
        // F0 is only touched when it is non-null, so g0 does not throw if it has not been set yet.
        this.A0 = false;
        Dialog dialog = this.F0;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        // The builder's context comes from the same root view that becomes the dialog content.
        DialogBuilder builder = new DialogBuilder(binding.z.getContext());
        View root = binding.z;
        builder.params.view = root;
        return builder.create();
    }
}
