package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.repository;

import http.AutoDetectRequest;
import http.ContentPart;

import android.util.Log;

import app.dispatch.TaggedDispatcher;

import coroutines.CoroutineDispatchers;
import coroutines.CoroutineScopeFactory;

public final class PhotoEnhancerRepository {

    public static void enhancePhoto(AutoDetectRequest model, ContentPart part, ContentPart part2, TaggedDispatcher holder) {
        Log.i("SERVER_TEST", "Request sent to connect}");
        // Returns before the request finishes; model, both parts and holder are handed to the
        // coroutine.
        kotlinx.coroutines.a_2.d(CoroutineScopeFactory.createScope(CoroutineDispatchers.background), null, new RepositoryPhotoEnhancer$enhancePhoto$1(model, part, part2, holder, null), 3);
    }
}
