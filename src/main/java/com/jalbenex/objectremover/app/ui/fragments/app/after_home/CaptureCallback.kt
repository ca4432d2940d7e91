/*
 * Forwards CameraX still-capture results to the Camera class: a captured frame goes to its
 * onCapture, and a failure dismisses any loading dialog and shows a generic error.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.jalbenex.objectremover.app.R

class CaptureCallback(private val camera: Camera) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        camera.onCapture(image)
    }

    override fun onError(e: ImageCaptureException) {
        camera.loadingDialog?.dismiss()
        camera.showMessage(R.string.something_went_wrong)
    }
}
