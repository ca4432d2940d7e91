/*
 * Shows a CameraX preview and captures one still photo, which is decoded, turned upright, stored
 * in viewModel.bitmap, passed through optimizeBitmap, and then handed on by navigating to a screen
 * chosen by args.target. startCamera runs from setupViews, onResume and toggleCamera. On the main
 * executor it rebinds a fresh preview and ImageCapture to the view lifecycle and keeps them in
 * imageCapture and boundCamera. The capture button reads imageCapture and shows a non-cancelable
 * progress dialog, which onCapture or onError later dismisses. cameraSelector, flashOn and the
 * imageView3 flash icon are shared by toggleCamera, onPause and startCamera.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.tasks.setDebouncedClickListener
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.utils.optimizeBitmap
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import app.databinding.CameraBinding
import app.databinding.CameraItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.ActionCameraToEditor
import app.navigation.CameraArgs
import app.navigation.CameraToColorCorrectionAction
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutionException

class Camera : BaseFragment<CameraBinding>(R.layout.fragment_camera) {

    companion object {
        /**
         * Blocks on the process camera provider future, then asks whether any camera matches the
         * selector. An IllegalArgumentException from hasCamera counts as unavailable, while
         * failures from get() propagate to the caller.
         */
        private fun isSelectorAvailable(context: Context, selector: CameraSelector): Boolean {
            var available = false
            val cameraProvider = ProcessCameraProvider.getInstance(context).get()
            try {
                available = cameraProvider.hasCamera(selector)
            } catch (ex: IllegalArgumentException) {
                // camera is not available for the specified facing
            }
            return available
        }
    }

    private val args by navArgs<CameraArgs>()

    private var imageCapture: ImageCapture? = null

    /**
     * Set only after a successful bindToLifecycle inside the startCamera listener, and stays null
     * until then.
     */
    var boundCamera: androidx.camera.core.Camera? = null
    /**
     * Only the default back and front selectors are ever assigned here. toggleCamera flips between
     * them, and startCamera binds whichever is current when its listener runs.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * Created on each capture tap and dismissed on a capture result, on pause and when the view is
     * destroyed.
     */
    var loadingDialog: AlertDialog? = null
    var flashOn = false

    /**
     * Flips the selector, then after 300 ms updates the flash icon: the front camera hides it and
     * sets the off image, the back camera makes it visible, and both reset flashOn. The isAdded
     * check skips the UI change if the fragment has left in the meantime. startCamera is called at
     * once rather than after the delay, so rebinding does not wait for the icon.
     */
    fun toggleCamera() {
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            FragmentGeneral.runDelayed(300) {
                if (isAdded) {
                    binding.imageView3.visibility = View.INVISIBLE
                    binding.imageView3.setImageResource(R.drawable.flash_off)
                    flashOn = false
                }
            }
        } else {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            FragmentGeneral.runDelayed(300) {
                if (isAdded) {
                    binding.imageView3.visibility = View.VISIBLE
                    flashOn = false
                }
            }
        }
        startCamera()
    }

    private fun startCamera() {
        // The outer catches cover errors raised while setting up and pop the screen, whereas
        // errors inside the listener are only logged and leave the screen open.
        try {
            // A detached fragment has no context, so the method logs and returns without touching
            // the camera.
            val context = context ?: run {
                Log.i("DEVLOG", "startCamera: CONTEXT NULL")
                return
            }

            try {
                // The back camera is checked regardless of the current selector. Its absence, or
                // any exception while checking, pops this screen.
                if (!isSelectorAvailable(context, CameraSelector.DEFAULT_BACK_CAMERA)) {
                    popFrom(R.id.camera)
                }
            } catch (e: Exception) {
                Log.i("DEVLOG", "java.lang.Exception")
                popFrom(R.id.camera)
            }

            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

            // The listener runs on the main thread once the provider is ready, so binding and view
            // access happen there.
            cameraProviderFuture.addListener({
                try {
                    val cameraProvider = cameraProviderFuture.get()
                    // Reads cameraSelector at the moment the listener runs, so a toggle made
                    // between the call and the callback binds the newer choice.
                    if (!isSelectorAvailable(requireContext(), cameraSelector)) {
                        popFrom(R.id.camera)
                        return@addListener
                    }
                    val preview = Preview.Builder().build()

                    preview.setSurfaceProvider(binding.previewView.surfaceProvider)

                    val imageCapture = ImageCapture.Builder()
                        .setJpegQuality(100)
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .build()

                    // Stored so the capture button can use it. A tap before this runs finds null
                    // and does nothing.
                    this.imageCapture = imageCapture

                    var selector = CameraSelector.DEFAULT_BACK_CAMERA

                    // Any selector other than the two defaults leaves the back camera in place.
                    when (cameraSelector) {
                        CameraSelector.DEFAULT_FRONT_CAMERA -> selector = CameraSelector.DEFAULT_FRONT_CAMERA
                        CameraSelector.DEFAULT_BACK_CAMERA -> selector = CameraSelector.DEFAULT_BACK_CAMERA
                    }

                    // Removes use cases from an earlier start, so only this preview and capture
                    // stay bound after a toggle or resume.
                    cameraProvider.unbindAll()

                    boundCamera = cameraProvider.bindToLifecycle(viewLifecycleOwner, selector, preview, imageCapture)
                } catch (e: CameraUnavailableException) {
                    Log.i("DEVLOG", e::class.java.name.toString())
                } catch (e: RuntimeException) {
                    Log.i("DEVLOG", e::class.java.name.toString())
                } catch (e: InvocationTargetException) {
                    Log.i("DEVLOG", e::class.java.name.toString())
                }
            }, ContextCompat.getMainExecutor(context))

        } catch (e: CameraUnavailableException) {
            Log.i("DEVLOG", "CameraUnavailableException")
            popFrom(R.id.camera)
        } catch (e: RuntimeException) {
            Log.i("DEVLOG", "RuntimeException")
            popFrom(R.id.camera)
        } catch (e: InvocationTargetException) {
            Log.i("DEVLOG", "InvocationTargetException")
            popFrom(R.id.camera)
        } catch (e: ExecutionException) {
            Log.i("DEVLOG", "ExecutionException")
            popFrom(R.id.camera)
        }
    }

    /**
     * Runs on the IO dispatcher because decoding and rotating a full JPEG is slow. Only dismissing
     * the dialog and navigating go back to the main thread.
     */
    fun onCapture(image: ImageProxy) {
        CoroutineScope(Dispatchers.IO).launch {
            // decode the JPEG plane and apply the capture rotation
            val buffer = image.planes[0].buffer
            // With OnImageCapturedCallback the first plane holds the whole JPEG, so its remaining
            // bytes are the complete file.
            val remaining = buffer.remaining()
            val bytes = ByteArray(remaining)
            buffer.get(bytes)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)
            val rotation = image.imageInfo.rotationDegrees.toFloat()
            // The proxy is closed once the bytes and rotation are read, which frees the camera
            // buffer before the slower bitmap work.
            image.close()
            val matrix = Matrix()
            // For example, rotationDegrees 90 turns a 4000x3000 decode into a 3000x4000 upright
            // bitmap, and 0 leaves it unchanged.
            matrix.postRotate(rotation)
            viewModel.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            // The navigation below waits for the optimization, and the bitmap is replaced only if
            // optimizeBitmap returns non-null.
            optimizeImage()

            // Dismissing the dialog and navigating touch views and navigation, so they switch back
            // to Main.
            withContext(Dispatchers.Main) {
                loadingDialog?.dismiss()
                // Unrecognized targets go to color correction.
                when (args.target) {
                    "Editor" -> navigateTo(R.id.camera, ActionCameraToEditor())
                    "Manual" -> navigateTo(R.id.camera, ActionOnlyNavDirections(R.id.action_camera_to_manualRemove))
                    "Choose" -> navigateTo(R.id.camera, ActionOnlyNavDirections(R.id.action_camera_to_chooseObject))
                    "Remove_Background" -> navigateTo(R.id.camera, ActionOnlyNavDirections(R.id.action_camera_to_removeBackground))
                    "Enhance_Photo" -> navigateTo(R.id.camera, ActionOnlyNavDirections(R.id.action_camera_to_photoEnhance))
                    else -> navigateTo(R.id.camera, CameraToColorCorrectionAction())
                }
            }
        }
    }

    /**
     * Does nothing when viewModel.bitmap is null or the fragment has lost its context, leaving the
     * rotated bitmap as the result.
     */
    private suspend fun optimizeImage() {
        viewModel.bitmap?.let {
            withContext(Dispatchers.Default) {
                val context = context ?: return@withContext
                val bitmap = optimizeBitmap(context, it)
                if (bitmap != null) {
                    viewModel.bitmap = bitmap
                }
            }
        }
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Pausing drops the progress dialog and resets the flash state and icon, so a resume starts
     * with flash off.
     */
    override fun onPause() {
        loadingDialog?.dismiss()
        flashOn = false
        binding.imageView3.setImageResource(R.drawable.flash_off)
        super.onPause()
    }

    /**
     * Rebinds the camera on every resume, since the bound use cases follow the view lifecycle.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded)
            startCamera()
        else
            popFrom(R.id.camera)
    }

    override fun onBackPressed() { popFrom(R.id.camera) }

    /**
     * Exposes this fragment to the layout binding, hides imageView4 when there is no front camera,
     * starts the camera and wires the capture button.
     */
    override fun setupViews() {
        (binding as CameraItemBinding).fragment = this

        context?.let {
            if (!isSelectorAvailable(it, CameraSelector.DEFAULT_FRONT_CAMERA)) {
                binding.imageView4.visibility = View.GONE
            }
        }

        startCamera()
        // Sets imageView3 only when a camera is already bound, showing it when that camera has a
        // flash unit and hiding it when it does not. Otherwise the icon keeps its current state.
        boundCamera?.let {
            if (it.cameraInfo.hasFlashUnit()) {
                binding.imageView3.visibility = View.VISIBLE
            } else {
                binding.imageView3.visibility = View.INVISIBLE
            }
        }

        binding.apply {
            setDebouncedClickListener(imageView1, 2000L) {

                // Nothing happens while imageCapture is still null, that is, before startCamera's
                // listener has bound the camera.
                imageCapture?.let { capture ->
                    context?.let { captureContext ->
                        context?.let { dialogContext ->
                            val builder = AlertDialog.Builder(dialogContext)
                            val inflater = layoutInflater
                            val dialogView = inflater.inflate(R.layout.progress, null)
                            // Non-cancelable so the dialog stays up while capture, decoding and
                            // optimization run.
                            builder.setCancelable(false)
                            builder.setView(dialogView)
                            loadingDialog = builder.create()
                            loadingDialog?.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
                            loadingDialog?.show()
                        }
                        // Callbacks arrive on the main executor. Success hands the ImageProxy to
                        // onCapture, which closes it, and failure dismisses the dialog and shows a
                        // generic message.
                        capture.takePicture(ContextCompat.getMainExecutor(captureContext), object : ImageCapture.OnImageCapturedCallback() {
                            override fun onCaptureSuccess(image: ImageProxy) {
                                onCapture(image)
                            }

                            override fun onError(exception: ImageCaptureException) {
                                Log.i("DEVLOG", "${exception.message} - ${exception.stackTraceToString()}")
                                loadingDialog?.dismiss()
                                showMessage(R.string.something_went_wrong)
                            }
                        })
                    }
                }
            }
        }
    }

}
