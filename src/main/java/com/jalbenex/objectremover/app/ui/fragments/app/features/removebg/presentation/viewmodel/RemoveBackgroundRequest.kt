/*
 * Uploads the user's bitmap through the repository's removeObject call as multipart data. The
 * bitmap is first written to a cache file that becomes the image part, two fixed plain-text bodies
 * follow, and a TaggedAdapter wrapping the view model is passed as the callback.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.viewmodel

import android.graphics.Bitmap
import app.adapter.TaggedAdapter
import com.jalbenex.objectremover.app.helpers.utils.saveBitmapToCache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun removeBackgroundRequest(viewModel: RemoveBgOptionViewModel, userImage: Bitmap) {
    val deps = viewModel.useCaseBgOption
    val callback = TaggedAdapter(viewModel, 23)
    // context!! throws if useCaseBgOption holds no context; the cache file's name becomes the
    // upload filename.
    val imageFile = saveBitmapToCache(deps.context!!, userImage)
    val imagePart = MultipartBody.Part.createFormData(
        "image", imageFile.name, imageFile.asRequestBody("image/*".toMediaType())
    )
    deps.repository.removeObject(
        imagePart, "com.jalbenex.objectremover.app".toRequestBody(
            "text/plain".toMediaType()
        ), "69".toRequestBody("text/plain".toMediaType()), callback
    )
}
