package app.databinding

import com.jalbenex.objectremover.app.R
// Out of the build (*LibraryBranches.kt): the inlined CameraX torch code that
// CameraItemBinding.onCallbackClick (option 3) carried before it was pointed at
// Camera.cameraInfo.hasFlashUnit() and Camera.cameraControl.enableTorch(). Kept verbatim.

import androidx.camera.core.CameraControl
import cameracontrol.TorchRequest
import cameracontrol.TorchSwitch
import camerainfo.CameraQueries
import com.bumptech.glide.e_2
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Camera
import completers.FutureAdapter
import concurrent.FailedResult
import concurrent.ResultFutures
import futures.ListenableResult

private fun CameraItemBinding.toggleTorch(cameraHandler: Camera?) {
    when (3) {
            3 -> {
                val handler: Camera? = cameraHandler
                if (handler != null) {
                    val session = handler.cameraSession
                    if (session != null) {
                        val boundCamera = session.camera
                        // Without a flash unit nothing changes, so isTorchOn and the icon keep
                        // their old state.
                        if (CameraQueries.hasFlashUnit(boundCamera.adapter.info.characteristics)) {
                            // Switch the torch, then show the matching icon
                            val torchOn = !handler.isTorchOn
                            // The flag flips before the control is used, so the icon below follows
                            // the requested state even when the camera is inactive or has no
                            // flash.
                            handler.isTorchOn = torchOn
                            val control = boundCamera.adapter.control
                            if (!control.isActive()) {
                                CameraControl.OperationCanceledException("Camera is not active.")
                            } else {
                                val torch = control.torch
                                val future: ListenableResult
                                if (!torch.hasFlash) {
                                    e_2.d("TorchControl", "Unable to enableTorch due to there is no flash unit.")
                                    val error = IllegalStateException("No flash unit")
                                    future = FailedResult(error, 1)
                                } else {
                                    TorchSwitch.postValue(torch.torchState, if (torchOn) 1 else 0)
                                    future = FutureAdapter.toFuture(TorchRequest(torch, torchOn))
                                }
                                ResultFutures.nonCancellable(future)
                            }
                            // The icon is picked from isTorchOn, not from the outcome of the torch
                            // request.
                            if (handler.isTorchOn) {
                                handler.binding.imageView3.setImageResource(R.drawable.flash_on)
                            } else {
                                handler.binding.imageView3.setImageResource(R.drawable.flash_off)
                            }
                        }
                    }
                }
    }
}
