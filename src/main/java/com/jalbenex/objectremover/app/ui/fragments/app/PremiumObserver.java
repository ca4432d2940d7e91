/*
 * Adapts a PremiumPlanListener to the LiveData Observer interface. onChanged forwards each value
 * to the listener's d method. equals and hashCode depend only on the wrapped listener, so two
 * wrappers around the same listener compare equal.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import androidx.lifecycle.Observer;

import fragmentsupport.PremiumPlanListener;

import oc.a_2;

import yc.l_2;

import zc.e_2;
import zc.g_2;

public final class PremiumObserver implements Observer, e_2 {
    public final l_2 callback;

    @Override
    public final boolean equals(Object other) {
        // True only when other is both an Observer and an e_2 and its a() matches callback under
        // g_2.a; null and any other type give false.
        return (other instanceof Observer) && (other instanceof e_2) ?
        g_2.a(callback, ((e_2) other).a()) : false;
    }

    @Override
    public final int hashCode() {
        // Hashes by the wrapped listener, consistent with equals.
        return callback.hashCode();
    }

    public PremiumObserver(PremiumPlanListener function) {
        callback = function;
    }

    @Override
    public final a_2<?> a() {
        return callback;
    }

    @Override
    public final void onChanged(Object obj) {
        callback.d(obj);
    }
}
