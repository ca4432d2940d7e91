/*
 * Sends a photo enhancement request in the background: enhancePhoto logs the attempt and launches
 * a coroutine on the IO dispatcher in a new scope that is not kept, handing the TaggedDispatcher
 * along with the request parts.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.repository;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.util.Log;

import app.dispatch.TaggedDispatcher;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PhotoEnhancerRepository {

    /**
     * Nothing is returned, and the request may not have started yet when this method returns.
     */
    public void enhancePhoto(MultipartBody.Part image, RequestBody packageName, RequestBody version, TaggedDispatcher holder) {
        Log.i("SERVER_TEST", "Request sent to connect}");
        // Returns before the request finishes; image, both parts and holder are handed to the
        // coroutine.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhotoEnhancerRepository$enhancePhoto$1(image, packageName, version, holder, null));
    }
}
