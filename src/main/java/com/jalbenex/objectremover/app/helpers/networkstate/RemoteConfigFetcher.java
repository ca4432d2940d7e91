package com.jalbenex.objectremover.app.helpers.networkstate;

import coroutines.CoroutineDispatchers;
import coroutines.CoroutineScopeFactory;

import functions.LazyProvider;

import prefs.AppPreferencesHolder;

public final class RemoteConfigFetcher {

    public final AppPreferencesHolder configCache = new AppPreferencesHolder();

    public final void fetchRemoteConfiguration(
            final int maxRetries,
            final LazyProvider onSuccess,
            final LazyProvider onFailure) {
        // Returns at once; the coroutine on the background scope receives maxRetries and both
        // callbacks.
        kotlinx.coroutines.a_2.d(CoroutineScopeFactory.createScope(CoroutineDispatchers.background), null, new NetworkRepository$fetchRemoteConfiguration$1(this, onSuccess, maxRetries, onFailure, null), 3);
    }
}
