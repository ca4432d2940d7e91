/*
 * Starts a remote configuration fetch in the background on the IO dispatcher and returns at once,
 * passing the retry limit and both callbacks to the launched coroutine.
 */
package com.jalbenex.objectremover.app.helpers.networkstate;

import di.AppPreferencesHolder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RemoteConfigFetcher {

    public final AppPreferencesHolder configCache = new AppPreferencesHolder();

    public final void fetchRemoteConfiguration(
            final int maxRetries,
            final Function0 onSuccess,
            final Function0 onFailure) {
        // A fresh scope is made per call and not kept, so nothing here can cancel the job once it
        // is launched.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NetworkRepository$fetchRemoteConfiguration$1(this, onSuccess, maxRetries, onFailure, null));
    }
}
