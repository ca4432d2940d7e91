/*
 * Prepares a crop screen for the bitmap held in the shared view model. The bitmap is turned into a
 * Uri on the IO dispatcher. Back on the main thread, the Uri and a blue theme are stored in the
 * crop view model as a crop request, and crop view callbacks are wired to report the crop size.
 * Bitmaps from resizedBitmapLiveData are then fed into the crop view. The crop button is enabled
 * only after a bitmap with positive width and height arrives, and CropClickListener then stores
 * the cropped result and navigates home.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.crop.presentation.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import com.bumptech.glide.getImageUri
import com.bramerel.crop.main.CropRequest
import com.bramerel.crop.main.CroppyTheme
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.CropLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropImage : BaseFragment<CropLayoutBinding>(R.layout.fragment_crop_image) {

    override fun onBackPressed() {
        popFrom(R.id.cropImage)
    }

    override fun setupViews() {

        // Turn the stored bitmap into a Uri off the main thread, then set up the crop view on it
        lifecycleScope.launch(Dispatchers.IO) {
            // If the stored bitmap is null, nothing below runs: no crop request is made, no
            // observer is added and this method never enables the button.
            viewModel.bitmap?.let { bmp ->
                val uri = bmp.getImageUri()
                withContext(Dispatchers.Main) {
                    // The fragment may have been detached while the Uri was built, so isAdded
                    // guards every use of the view model and binding.
                    if (isAdded) {
                        diComponent.cropViewModel.uriBitmap = uri
                        // uriBitmap was set on the line above, so the toast branch runs only when
                        // getImageUri returned null.
                        diComponent.cropViewModel.uriBitmap?.let { requestedBitmap ->
                            diComponent.cropViewModel.uriBitmap = requestedBitmap
                            diComponent.cropViewModel.cropRequest = CropRequest(
                                requestedBitmap,
                                CroppyTheme(R.color.blue)
                            )
                        } ?: run {
                            Toast.makeText(context, "Image not found!", Toast.LENGTH_SHORT).show()
                        }
                        if (isAdded) {
                            // Both callbacks push the crop size measured on the original bitmap:
                            // once when the view initializes, then on every crop rectangle change.
                            binding.cropView.setOnInitialized {
                                diComponent.cropViewModel.updateCropSize(
                                    binding.cropView.getCropSizeOriginal()
                                )
                            }

                            binding.cropView.setObserveCropRectOnOriginalBitmapChanged {
                                diComponent.cropViewModel.updateCropSize(
                                    binding.cropView.getCropSizeOriginal()
                                )
                            }

                            if (isAdded) {
                                diComponent.cropViewModel.cropRequest?.let {
                                    binding.cropView.setTheme(it.croppyTheme)
                                }

                                // Tied to viewLifecycleOwner, so the observer is removed with the
                                // view; each emission replaces the crop view's bitmap.
                                diComponent.cropViewModel.resizedBitmapLiveData.observe(
                                    viewLifecycleOwner
                                ) {
                                    // A bitmap with zero width or height shows a toast and leaves
                                    // the button and progress bar as they were.
                                    it.bitmap?.let { bitmap ->
                                        if (bitmap.height > 0 && bitmap.width > 0) {
                                            binding.cropView.setBitmap(
                                                bitmap
                                            )

                                            val aspect =
                                                diComponent.cropViewModel.aspectRatio
                                            // The aspect ratio is reapplied after every setBitmap,
                                            // using the value the crop view model holds at that
                                            // moment.
                                            binding.cropView.setAspectRatio(
                                                aspect
                                            )

                                            binding.progressBar.visibility = View.GONE
                                            binding.button.isEnabled = true
                                            binding.button.isClickable = true

                                        } else {
                                            Toast.makeText(
                                                context,
                                                "Height/Width is zero",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        binding.button.setOnClickListener(
            CropClickListener(this)
        )

        // Goes home without cropping, so the shared bitmap is left unchanged.
        binding.imageView.setOnClickListener {
            navigateTo(
                R.id.cropImage,
                ActionOnlyNavDirections(R.id.action_cropImage_to_homeScreen)
            )
        }
    }
}
