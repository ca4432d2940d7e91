/*
 * Turns a user's bitmap into a multipart upload and hands it to the enhancer repository on a
 * background coroutine. `enhancePhoto` saves the bitmap to a cache file and wraps that file as a
 * form part named "image". It adds two plain-text parts and passes all three to
 * `useCase.repository` along with a `TaggedDispatcher` built from this view model. The two holder
 * properties are what callers observe.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dispatch.TaggedDispatcher
import com.jalbenex.objectremover.app.helpers.utils.SingleLiveEvent
import com.jalbenex.objectremover.app.helpers.utils.saveBitmapToCache
import enhancer.EnhancerRepositoryHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ViewModelPhotoEnhancer (
    private val useCase: EnhancerRepositoryHolder
) : ViewModel() {


    /**
     * The public getter returns this same instance, so the property exposes no narrower type than
     * the backing field.
     */
    private val _resultHolder = SingleLiveEvent()
    val resultHolder: SingleLiveEvent get() = _resultHolder

    private val _errorHolder = SingleLiveEvent()
    val errorHolder: SingleLiveEvent get() = _errorHolder

    /**
     * Returns at once; the work runs in viewModelScope, so it is cancelled if the ViewModel is
     * cleared, and on Dispatchers.IO because a file is written before the upload.
     */
    fun enhancePhoto(userImage: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
                // The image is written to a cache file and uploaded as a multipart form part
                val file = saveBitmapToCache(useCase.context!!, userImage)

                val requestBody: RequestBody =
                    file.asRequestBody("image/*".toMediaType())

                val multipartBody = MultipartBody.Part.createFormData("image", file.name, requestBody)


                // Sent as a fixed string rather than read from the context, so it does not follow
                // a change of application id.
                val packageName =
                    "com.jalbenex.objectremover.app".toRequestBody("text/plain".toMediaType())
                val version = "69".toRequestBody("text/plain".toMediaType())

                // The repository posts the result or the error to this view model's holders.
                useCase.repository.enhancePhoto(multipartBody, packageName, version, TaggedDispatcher(this@ViewModelPhotoEnhancer, 0))
            }
    }
}
