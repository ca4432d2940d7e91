/*
 * Adapts a FlowObserver to LiveData's Observer so HomeFragment can observe showExitDialog: each
 * value given to onChanged is passed to the wrapped function's invoke.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import androidx.lifecycle.Observer;

import basics.FunctionMarker;

import functions.OneArgFunction;

import jvminternal.FunctionHolder;
import jvminternal.RuntimeChecks;

import listeners.FlowObserver;

public final class LiveDataObserverWrapper implements Observer, FunctionHolder {
    public final OneArgFunction function;

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashing follow the wrapped function, so two wrappers around the same
        // function count as the same observer.
        if (!(obj instanceof Observer) || !(obj instanceof FunctionHolder)) {
            return false;
        }
        return RuntimeChecks.areEqual(function, ((FunctionHolder) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }

    public LiveDataObserverWrapper(FlowObserver flowObserver) {
        this.function = flowObserver;
    }

    @Override
    public final FunctionMarker<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }
}
