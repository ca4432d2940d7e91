package com.jalbenex.objectremover.app.ui.fragments.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily supplies the fragment's arguments Bundle for reading navigation args. Throws
 * IllegalStateException naming the fragment when it has no arguments, so it must only be invoked
 * once arguments are set.
 */
public final class ArgumentsProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Bundle bundle = this.fragment.getArguments();
        if (bundle != null) {
            return bundle;
        } else {
            // Fails fast when the fragment was created without arguments.
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        }
    }
}
