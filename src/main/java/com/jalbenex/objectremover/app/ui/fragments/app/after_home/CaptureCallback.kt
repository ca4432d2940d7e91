package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import androidx.camera.core.ImageCaptureException
import app.tasks.ImageMetadata
import com.jalbenex.objectremover.app.R

class CaptureCallback(private val camera: Camera) {

    fun onCaptureSuccess(image: ImageMetadata) {
        camera.onCapture(image)
    }

    /**
     * The loading dialog may be absent; it is closed before the error message.
     */
    fun onError(e: ImageCaptureException) {
        camera.loadingDialog?.dismiss()
        camera.showMessage(R.string.something_went_wrong)
    }
}
