/*
 * Shows the photo held in the shared viewModel and, on request, enhances it through
 * enhancerViewModel. The request is routed by connectivity, premium status and enhanceAdSlot.
 * requestEnhancePhoto reuses a stored enhancedBitmap if there is one; otherwise it starts
 * enhancement on the original bitmap and shows a progress sheet tagged "Enhancing". Observers set
 * up in onViewCreatedEverytime close that sheet, then either store the result and open the
 * "Enhanced" sheet or open a NetworkError sheet. Back navigation asks for confirmation through
 * DiscardEditing only once an enhanced result exists.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding.BaseHomeBinding
import app.util.AppHelper
import androidx.appcompat.app.AlertDialog
import callbacks.EditorCallbacks
import callbacks.ScreenCallbacks
import app.tasks.setDebouncedClickListener
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.EnhancedImage
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.EnhancingPhoto
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.NetworkError
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.repository.PhotoEnhancerRepository
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.viewmodel.ViewModelPhotoEnhancer
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.tasks.enhanceAdSlot
import app.tasks.editorBannerSlot
import directions.AdRequestConfig
import enhancer.EnhancerRepositoryHolder
import factory.EnhanceViewModel

     class PhotoEnhancer : BaseFragment<BaseHomeBinding>(R.layout.fragment_photo_enhancer),
    ScreenCallbacks,EditorCallbacks {
    /**
     * Paired with the tag lookups to keep each sheet from showing twice; the result sheet clears
     * its flag when it is closed.
     */
    var enhancedSheetShown = false
    private var enhancingSheetShown = false

    private val enhancingSheet by lazy { EnhancingPhoto() }
    private val enhancedSheet by lazy { EnhancedImage() }
    @JvmField
    var progressDialog: AlertDialog? = null

    private val repository = PhotoEnhancerRepository()

    /**
     * Lazy because requireContext() throws before attach; first reached through enhancerViewModel when
     * observers are registered.
     */
    private val useCase by lazy { EnhancerRepositoryHolder(requireContext(), repository) }

    override fun setupViews() {
        // Premium users lose the upgrade button and the ad label, and see different button text.
        if (diComponent.preferences.isPremium()) {
            binding.premium.visibility = View.GONE
            binding.enhanceText.text = resources.getString(R.string.get_enhanced_images)
            binding.adLabel.visibility = View.GONE
        }

        binding.imageView.setImageBitmap(viewModel.bitmap)

        setDebouncedClickListener(binding.enhanceWithAd, 2000L) {
            onEnhanceClicked()
        }

        setDebouncedClickListener(binding.premium, 2000L) {
            navigateTo(
                R.id.done,
                AdRequestConfig(false, false)
            )
        }

        binding.back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onViewCreatedEverytime() {

        // The banner is requested only when a connection is present.
        if (diComponent.internetManager.isInternetConnected()) mainActivity.showBannerAd(editorBannerSlot, resources.getString(R.string.buy_request))

        // Observing with viewLifecycleOwner removes these observers with the view, so registering
        // them again on each view creation does not stack them.
        enhancerViewModel.resultHolder.observe(viewLifecycleOwner) {
            dismissEnhancingSheet()
            // The cast throws if anything other than a Bitmap is emitted. Storing the result in
            // viewModel lets requestEnhancePhoto and onBackPressed see the finished image later.
            viewModel.enhancedBitmap = it as Bitmap
            showEnhancedSheet(this)
        }

        enhancerViewModel.errorHolder.observe(viewLifecycleOwner) {
            // The progress sheet is closed first, so only the error sheet stays on screen.
            dismissEnhancingSheet()
            NetworkError().apply {
                helper = this@PhotoEnhancer
            }.show(parentFragmentManager, "Discard")
        }
    }

    private val enhancerViewModel by viewModels<ViewModelPhotoEnhancer> { EnhanceViewModel(useCase) }

    fun requestEnhancePhoto() {
        launchWhenResumed {
            // There are three cases: a stored result skips enhancement, the original bitmap gets
            // enhanced, and if neither exists the screen shows an error and navigates away.
            viewModel.enhancedBitmap?.let {
                showEnhancedSheet(this@PhotoEnhancer)
            } ?: viewModel.bitmap?.let {
                enhancerViewModel.enhancePhoto(it)
                // The flag covers the gap before the fragment manager registers the tag, because
                // DialogFragment.show commits its transaction asynchronously.
                if (parentFragmentManager.findFragmentByTag("Enhancing") == null && !enhancingSheetShown) {
                    enhancingSheetShown = true
                    enhancingSheet.show(parentFragmentManager, "Enhancing")
                }
            } ?: run {
                dismissEnhancingSheet()
                showMessage(getString(R.string.bitmap_null_error))
                popFrom(R.id.done, R.id.navigation_home)
            }
        }
    }

    private fun showEnhancedSheet(enhancer: PhotoEnhancer) {
        if (enhancer.parentFragmentManager.findFragmentByTag("Enhanced") == null && !enhancedSheetShown) {
            enhancedSheetShown = true
            enhancedSheet.show(enhancer.parentFragmentManager, "Enhanced")
            // photoEnhancer is set only when the sheet is newly shown, so repeated calls leave the
            // existing sheet untouched.
            enhancedSheet.photoEnhancer = enhancer
        }
    }

    private fun dismissEnhancingSheet() {
        // The isAdded check skips dismissing a sheet that was never shown. The flag is reset in
        // every case, so a later request can show the sheet again.
        if (enhancingSheet.isAdded) enhancingSheet.dismiss()
        enhancingSheetShown = false
    }

    override fun onBackPressed() {
        // With a finished result, the user must confirm the discard; without one, the screen is
        // left at once.
        viewModel.enhancedBitmap?.let {
            DiscardEditing().apply {
                dismissCallback = this@PhotoEnhancer
            }.show(parentFragmentManager, "Discard")
        } ?: run {
            popFrom(R.id.done)
        }
    }

    fun onEnhanceClicked() {
        // Online premium users enhance directly. Offline users get the image dialog. Online free
        // users depend on enhanceAdSlot: 0 enhances at once, 1 goes through the interstitial, and
        // any other value does nothing.
        if (diComponent.internetManager.isInternetConnected() && diComponent.preferences
                .isPremium()
        ) {
            requestEnhancePhoto()

        } else if (diComponent.internetManager.isInternetConnected() && !diComponent.preferences.isPremium()) {

            if (enhanceAdSlot == 0) {
                requestEnhancePhoto()

            } else if (enhanceAdSlot == 1) {
                // The dialog is kept in the public progressDialog field, so code holding this
                // fragment can reach it.
                AppHelper.showProgressDialog(requireContext(), this@PhotoEnhancer).also {
                    progressDialog = it
                }
                when (enhanceAdSlot) {
                    0 -> {
                        Log.d("AdsInformation","Restricted Inter Enhance Photo")
                    }

                    1 -> {
                        Log.d("AdsInformation","Call Admob Enhance Photo Interstitial")
                        // Admob Interstitial
                        AppHelper.isAdsEnabled = false
                        // Premium status and connectivity are read again here and passed on with
                        // the slot and PhotoEnhancerListener.
                        diComponent.adsManager.showInterstitial(
                            activity,
                            getString(R.string.enhanceInter),
                            enhanceAdSlot,
                            diComponent.preferences.isPremium(),
                            diComponent.internetManager.isInternetConnected(),
                            PhotoEnhancerListener(this@PhotoEnhancer)
                        )
                    }
                }
            }
        } else if (!diComponent.internetManager.isInternetConnected()) {
            AppHelper.showImageDialog(requireContext(), this@PhotoEnhancer)

        }
    }

    /**
     * navigateToResult, onFirstButtonClick and the two empty handlers satisfy ScreenCallbacks and
     * EditorCallbacks for the sheets that receive this fragment.
     */
    override fun navigateToResult() = navigateTo(R.id.done, R.id.enhanced_image)
    override fun onFirstButtonClick() = popFrom(R.id.done)
    override fun onSecondButtonClick() {
    }
    override fun onAdDismissed() {

    }
}
