package com.jalbenex.objectremover.app.ui.fragments.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import functions.Producer;
import runtime.LambdaBase;

/**
 * Returns the fragment's arguments Bundle. Throws IllegalStateException naming the fragment when B
 * is null, so it must only be invoked once arguments are set.
 */
public final class ArgumentsProvider extends LambdaBase implements Producer {
    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Bundle bundle = this.fragment.B;
        if (bundle != null) {
            return bundle;
        }
        throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
    }
}
