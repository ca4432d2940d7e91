/*
 * Suspend block launched from HomeFragment.onViewCreatedOneTime that finishes without suspending:
 * invokeSuspend passes its incoming result to t1_2.k, calls i3_2.G(false, null) and returns
 * UnitResult.INSTANCE. create makes a fresh instance bound to the given continuation, and invoke
 * chains create and then invokeSuspend.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import com.onesignal.i3_2;
import com.onesignal.t1_2;

import basics.UnitResult;

import contexts.ContinuationRef;

import functions.TwoArgFunction;

import suspending.SuspendBlock;
import suspending.SuspendMetadata;

@SuspendMetadata(c = "com.jalbenex.objectremover.app.ui.fragments.app.HomeFragment$onViewCreatedOneTime$1", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class OneTimeSetupCoroutine extends SuspendBlock implements TwoArgFunction {

    public OneTimeSetupCoroutine(ContinuationRef<? super OneTimeSetupCoroutine> continuation) {
        super(continuation);
    }

    @Override
    public final ContinuationRef<UnitResult> create(Object obj, ContinuationRef<?> continuation) {
        // The receiver obj is not used, because the block captures no state of its own.
        return (ContinuationRef<UnitResult>) (ContinuationRef) new OneTimeSetupCoroutine((ContinuationRef) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContinuationRef<? super OneTimeSetupCoroutine> continuation = (ContinuationRef<? super OneTimeSetupCoroutine>) (ContinuationRef<?>) obj2;
        return ((OneTimeSetupCoroutine) create(obj, continuation)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t1_2.k(obj);
        i3_2.G(false, null);
        return UnitResult.INSTANCE;
    }
}
