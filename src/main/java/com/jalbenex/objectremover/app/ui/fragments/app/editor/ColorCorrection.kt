/*
 * Hosts a photo-editing screen that offers two tools: a cropper, and four color sliders
 * (brightness, saturation, contrast and warmth) applied to the displayed image view. setupViews
 * shows the shared viewModel.bitmap and fills the options list. Selecting tab 0 captures the image
 * view as a bitmap, turns it into a URI on the IO dispatcher and sets up the cropper through
 * diComponent.cropViewModel; tab 1 swaps in the adjustment list and binds the slider. cropImage
 * writes the cropped result back to viewModel.bitmap, then showAdjustmentControls and showImage
 * restore the starting layout. The same views are shown and hidden by hand in three blocks (tab 1,
 * initCropView and showAdjustmentControls), so a new view needs its visibility set in each of
 * them.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import adapters.EditPhotoAdapter
import adapters.FilterAdapter
import adapters.RatioAdapter
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.getImageUri
import com.bramerel.crop.main.CropRequest
import com.bramerel.crop.main.CroppyTheme
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Adjustments
import com.jalbenex.objectremover.app.helpers.utils.getBitmapFromView
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import app.databinding.CropEditorBinding
import app.editor.listeners.ColorCorrectionArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.BackPressHandler
import listeners.ClickHandler
import listeners.CropHandler

/**
 * Passes itself to each of the three adapters and to the layout binding, which call back into it
 * through the click, back-press and crop handler interfaces.
 */
class  ColorCorrection() : BaseFragment<CropEditorBinding>(R.layout.fragment_color_correction),
    ClickHandler, BackPressHandler, CropHandler {

    /**
     * Created on first use, which is when the cropper opens in initCropView.
     */
    val cropAdapter by lazy {
        RatioAdapter(this)
    }
    private val editingOptionsAdapter by lazy {
        EditPhotoAdapter(this)
    }
    /**
     * Fetched once when the fragment object is built, then submitted unchanged each time the
     * cropper opens.
     */
    private val cropItems = diComponent.aspectRatios.ratiosFor("")
    val adjustmentsAdapter by lazy {
        FilterAdapter(this)
    }

    /**
     * A list position is the index the slider listener and adjustmentIndex switch on, so entry 0
     * must stay Brightness through entry 3 Warmth; entries are changed in place (selected, value),
     * and 1f is the neutral value that resetAdjustments restores.
     */
    val adjustments = listOf(
        Adjustments("Brightness", R.drawable.brightness, false, 0f, 2f, 1f),
        Adjustments("Saturation", R.drawable.saturation, false, 0f, 2f, 1f),
        Adjustments("Contrast", R.drawable.contrast, false,0f, 2f, 1f),
        Adjustments("Warmth", R.drawable.warmth,false,0f, 2f, 1f)
    )
    /**
     * Selects which entry the slider edits; any value outside 0..3 makes the slider listener do
     * nothing.
     */
    var adjustmentIndex = 0
    /**
     * True only after initCropView has shown the cropper; the apply button crops when this is set
     * and otherwise takes the adjusted image and returns to the controls.
     */
    var cropReady = false
    private val navArgs: ColorCorrectionArgs by navArgs()

    /**
     * Id 0 opens the cropper, id 1 opens the color adjustments, and any other id only changes the
     * highlighted option.
     */
    fun selectTab(id: Int) {
        // Copies the options so the adapter receives a fresh list with only the chosen one selected
        val photos = diComponent.editPhotoList.getPhotos().map { it.copy() }
        photos.forEach {
            it.selected = it.id == id
        }
        editingOptionsAdapter.submitList(photos.toList())
        when (id) {
            0 -> {
                binding.loadingCrop.visibility = View.VISIBLE
                // The loader is shown first and the capture runs 100 ms later; the isAdded check
                // skips it if the fragment was detached in the meantime.
                FragmentGeneral.runDelayed(100L) {
                    if (isAdded) {
                        // The crop source is the image view's current drawing, not
                        // viewModel.bitmap.
                        initCropView(getBitmapFromView(binding.image))
                    }
                }
            }
             1 -> {
                 cropReady = false
                 binding.cropRecyclerView.visibility = View.GONE
                 binding.adjustmentViewContainer.visibility = View.VISIBLE
                 binding.adjustmentRecyclerViewContainer.visibility = View.VISIBLE
                 binding.cropper.visibility = View.GONE
                 binding.applyChanges.visibility = View.VISIBLE
                 binding.cropperChanges.visibility = View.VISIBLE
                 binding.image.visibility = View.VISIBLE
                 binding.adjustmentControls.visibility = View.INVISIBLE
                 binding.adjustmentResetChanges.visibility = View.GONE
                 binding.adjustmentRecyclerViewContainer.adapter = adjustmentsAdapter
                 adjustments[0].selected = true
                 adjustmentsAdapter.submitList(adjustments)
                 adjustmentIndex = 0
                 // Each slider change is stored in the chosen entry and applied to the view at
                 // once; for example, with adjustmentIndex 2 and the slider at 1.5,
                 // adjustments[2].value becomes 1.5 and setContrast(1.5) is called.
                 binding.colorAdjusters.addOnChangeListener { slider, value, fromUser ->
                    when(adjustmentIndex) {
                        0 -> {
                            adjustments[0].value = value
                            binding.image.setBrightness(value)
                        }
                        1 -> {
                            adjustments[1].value = value
                            binding.image.setSaturation(value)
                        }
                        2 -> {
                            adjustments[2].value = value
                            binding.image.setContrast(value)
                        }
                        3 -> {
                            adjustments[3].value = value
                            binding.image.setWarmth(value)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Returns all four stored values, the view's four filters and the slider to the neutral 1f.
     */
    fun resetAdjustments() {
        adjustments.forEach {
            it.value = 1f
        }
        binding.image.setBrightness(1f)
        binding.image.setWarmth(1f)
        binding.image.setContrast(1f)
        binding.image.setSaturation(1f)
        binding.colorAdjusters.value = 1f
    }

    /**
     * Without a bitmap the screen has nothing to edit, so it shows the error message and pops back
     * instead.
     */
    fun showImage() {
        viewModel.bitmap?.let {
            binding.image.setImageBitmap(it)
        } ?: also {
            showMessage(resources.getString(R.string.error_message))
            popFrom(R.id.colorCorrection)
        }
    }

    /**
     * Restores the starting layout: the options list and controls are visible, the cropper and
     * adjustment list are hidden, and the apply and cancel buttons become INVISIBLE, which keeps
     * their layout space.
     */
    fun showAdjustmentControls() {
        binding.editingOptionsRecyclerView.visibility = View.VISIBLE
        binding.cropRecyclerView.visibility = View.GONE
        binding.adjustmentViewContainer.visibility = View.GONE
        binding.adjustmentRecyclerViewContainer.visibility = View.GONE
        binding.cropper.visibility = View.GONE
        binding.applyChanges.visibility = View.INVISIBLE
        binding.cropperChanges.visibility = View.INVISIBLE
        binding.image.visibility = View.VISIBLE
        binding.adjustmentControls.visibility = View.VISIBLE
        binding.adjustmentResetChanges.visibility = View.VISIBLE
    }

    /**
     * shouldSave is cleared before popping, so leaving by back is kept apart from other exits.
     */
    override fun onBackPressed() {
        viewModel.shouldSave.value = false
        popFrom(R.id.colorCorrection)
    }

    override fun setupViews() {
        // Lets layout binding expressions call this fragment's methods.
        binding.fragment = this
        binding.adjustmentControls.setOnClickListener {
            selectTab(1)
        }
        // A crop is applied only while the cropper is showing; from the adjustment view the
        // adjusted image becomes the bitmap before returning to the controls.
        binding.applyChanges.setOnClickListener(EditorClickListener(this, 1))
        // Cancel writes nothing to viewModel.bitmap; it returns to the controls and shows the
        // stored bitmap again.
        binding.cropperChanges.setOnClickListener {
            showAdjustmentControls()
            showImage()
        }
        binding.adjustmentResetChanges.setOnClickListener {
            resetAdjustments()
        }
        showImage()
        binding.editingOptionsRecyclerView.adapter = editingOptionsAdapter
        // Submits the list as stored, while selectTab submits copies with one option marked
        // selected.
        editingOptionsAdapter.submitList(diComponent.editPhotoList.getPhotos().toList())
    }

    /**
     * A null bitmap does nothing, which leaves the loading indicator visible.
     */
    private fun initCropView(bitmap: Bitmap?) {
        lifecycleScope.launch(Dispatchers.IO) {
            bitmap?.let {
                // Converting the bitmap to a URI runs on the IO dispatcher; all view and
                // view-model work afterwards switches back to Main.
                val resultUri = it.getImageUri()
                withContext(Dispatchers.Main) {
                    // Re-checked after the thread switch because the fragment may have been
                    // detached while the URI was being made.
                    if (isAdded) {
                        diComponent.cropViewModel.setUriBitmap(resultUri)
                        val uriBitmap = diComponent.cropViewModel.getUriBitmap()
                        if (uriBitmap != null) {
                            diComponent.cropViewModel.setUriBitmap(uriBitmap)
                            val croppyTheme = CroppyTheme(R.color.primary)
                            val request = CropRequest(uriBitmap, croppyTheme)

                            diComponent.cropViewModel.setCropRequest(request)
                        } else {
                            Toast.makeText(context, "Image not found!", Toast.LENGTH_SHORT).show()
                        }
                        // Both callbacks push the crop size taken from the cropper's
                        // getCropSizeOriginal into the crop view model, once at start-up and again
                        // on every change of the crop rectangle.
                        binding.cropper.setOnInitialized {
                            if (isAdded) {
                                diComponent.cropViewModel
                                    .updateCropSize(binding.cropper.getCropSizeOriginal())
                            }
                        }
                        binding.cropper.setObserveCropRectOnOriginalBitmapChanged {
                            if (isAdded) {
                                diComponent.cropViewModel
                                    .updateCropSize(binding.cropper.getCropSizeOriginal())
                            }
                        }

                        val cropRequest = diComponent.cropViewModel.getCropRequest()
                        if (cropRequest != null && isAdded) {
                            binding.cropper.setTheme(cropRequest.croppyTheme)
                        }

                        // Bound to viewLifecycleOwner so it stops with the view; the loader is
                        // hidden only after a resized bitmap with positive width and height
                        // arrives, and a zero size shows a toast and leaves the loader visible.
                        diComponent.cropViewModel.getResizedBitmapLiveData()
                            .observe(viewLifecycleOwner, Observer { resizedBitmap ->
                                resizedBitmap.bitmap?.let { bit ->
                                    if (bit.height > 0 && bit.width > 0) {
                                        binding.cropper.setBitmap(bit)
                                        binding.cropper.setAspectRatio(
                                            diComponent.cropViewModel.getAspectRatio()
                                        )
                                        binding.loadingCrop.visibility = View.GONE
                                    } else {
                                        Toast.makeText(
                                            context,
                                            "Height/Width is zero",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            })
                        // The crop layout and cropReady are set straight away, before the resized
                        // bitmap reaches the observer above.
                        cropReady = true
                        binding.cropRecyclerView.visibility = View.VISIBLE
                        binding.adjustmentViewContainer.visibility = View.GONE
                        binding.adjustmentRecyclerViewContainer.visibility = View.GONE
                        binding.cropper.visibility = View.VISIBLE
                        binding.applyChanges.visibility = View.VISIBLE
                        binding.cropperChanges.visibility = View.VISIBLE
                        binding.image.visibility = View.GONE
                        binding.adjustmentControls.visibility = View.INVISIBLE
                        binding.adjustmentResetChanges.visibility = View.GONE
                        binding.cropRecyclerView.adapter = cropAdapter
                        cropAdapter.submitList(cropItems)
                    }
                }
            }
        }
    }

    /**
     * If the cropper has no cropped bitmap, viewModel.bitmap keeps its old value, but the screen
     * still returns to the controls.
     */
    fun cropImage() {
        lifecycleScope.launch {
            binding.cropper.croppedData.croppedBitmap?.let {
                viewModel.bitmap = it
            }
            withContext(Dispatchers.Main) {
                showAdjustmentControls()
                showImage()
            }
        }
    }

}
