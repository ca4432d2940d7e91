/*
 * Wraps one remove-object request as a coroutine block. The constructor captures the image part,
 * the package and version parts and the adapter. invoke then hands them, with the continuation it
 * receives, unchanged to RemoveObjectKt.removeObject.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.repository;

import app.adapter.TaggedAdapter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The coroutine body that RepositoryBGOptionsKt.removeObject launches: runs the network call of
 * RemoveObject.kt with the parts and the view-model holder it was given.
 */
final class RepositoryBGOptions$removeObject$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MultipartBody.Part image;
    private final RequestBody packageName;
    private final RequestBody version;
    private final TaggedAdapter viewModelHolder;

    RepositoryBGOptions$removeObject$1(MultipartBody.Part image, RequestBody packageName, RequestBody version, TaggedAdapter viewModelHolder, Continuation<? super Unit> completion) {
        this.image = image;
        this.packageName = packageName;
        this.version = version;
        this.viewModelHolder = viewModelHolder;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Returns whatever removeObject returns, which may be the suspension marker while the
        // request runs; the caller is then resumed through the continuation.
        return RemoveObjectKt.removeObject(image, packageName, version, viewModelHolder, continuation);
    }
}
