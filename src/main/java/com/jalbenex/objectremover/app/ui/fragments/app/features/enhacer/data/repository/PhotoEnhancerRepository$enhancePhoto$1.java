package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.repository;

import app.dispatch.TaggedDispatcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The coroutine body that PhotoEnhancerRepository.enhancePhoto launches: runs the enhance call of
 * RepositoryPhotoEnhancer with the parts and the view-model holder it was given. (The name
 * RepositoryPhotoEnhancer$enhancePhoto$1 belongs to the Kotlin continuation of that suspend function.)
 */
final class PhotoEnhancerRepository$enhancePhoto$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MultipartBody.Part image;
    private final RequestBody packageName;
    private final RequestBody version;
    private final TaggedDispatcher holder;

    PhotoEnhancerRepository$enhancePhoto$1(MultipartBody.Part image, RequestBody packageName, RequestBody version, TaggedDispatcher holder, Continuation<? super Unit> completion) {
        this.image = image;
        this.packageName = packageName;
        this.version = version;
        this.holder = holder;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new RepositoryPhotoEnhancer().enhancePhoto(image, packageName, version, holder, continuation);
    }
}
