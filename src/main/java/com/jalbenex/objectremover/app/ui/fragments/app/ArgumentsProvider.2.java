package com.jalbenex.objectremover.app.ui.fragments.app;

import android.os.Bundle;

import androidx.fragment.app.q_2;

import yc.a_2;

import zc.h_2;

/**
 * Supplies the fragment's arguments bundle. It throws IllegalStateException instead of returning
 * null when the fragment has no arguments.
 */
public final class ArgumentsProvider extends h_2 implements a_2 {
    public final q_2 fragment;

    @Override
    public final Object m() {
        Bundle mBundle = fragment.B;
        if (mBundle != null) {
            return mBundle;
        }
        throw new IllegalStateException("Fragment "
                + fragment + " has null arguments");
    }

    public ArgumentsProvider(q_2 f) {
        super(0);
        fragment = f;
    }
}
