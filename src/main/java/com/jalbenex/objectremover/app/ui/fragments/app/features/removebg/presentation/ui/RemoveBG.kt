package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.BaseImageEditorBinding
import app.di.RemoveBgDependencies
import app.ui.backgrounds.BackgroundAdapter
import app.ui.backgrounds.OptionsAdapter
import callbacks.ScreenCallbacks
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.utils.saveBitmap
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.repository.RepositoryBGOptionsKt
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.viewmodel.RemoveBgOptionViewModel
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import factory.ViewModelFactory
import handlers.BgHandler
import handlers.BgOptionsHandler
import removebg.click.ClickListener

/**
 * Remove-background screen: the photo is sent to the server, the cut-out is shown, a colour or
 * picture from the options bar is put behind it, and the composed photo is saved.
 */
class RemoveBG : BaseFragment<BaseImageEditorBinding>(R.layout.fragment_remove_b_g),
    BgHandler, BgOptionsHandler, ScreenCallbacks {

    val editorViewModel by viewModels<RemoveBgOptionViewModel> {
        ViewModelFactory(RemoveBgDependencies(requireContext().applicationContext, RepositoryBGOptionsKt()))
    }

    private val optionsAdapter by lazy { OptionsAdapter(this) }
    private val backgroundAdapter by lazy { BackgroundAdapter(this) }

    /** The subscription dialog's timer labels, set while the dialog is open. */
    var timerLabel: TextView? = null
    var timerLabel2: TextView? = null
    var timerLabel3: TextView? = null

    /** The progress dialog shown while the result interstitial loads. */
    var loadingDialog: AlertDialog? = null

    override fun setupViews() {
        binding.bgOptionsBar.adapter = optionsAdapter
        binding.bgOptionsLayout.adapter = backgroundAdapter
        binding.bgOptionsBar.visibility = View.GONE
        binding.bgOptionsLayout.visibility = View.GONE
        binding.workingLottie.visibility = View.GONE
        (editorViewModel.resultLiveData.value ?: viewModel.bitmap)?.let { binding.stickerView.setImageBitmap(it) }

        binding.actionButton.setOnClickListener(RemoveBgClickListener(this))
        binding.done.setOnClickListener(ClickListener(this, 0))
        binding.edit.setOnClickListener(ClickListener(this, 1))
        binding.back.setOnClickListener(ClickListener(this, 2))
    }

    override fun onViewCreatedEverytime() {
        editorViewModel.categoriesLiveData.observe(viewLifecycleOwner) {
            optionsAdapter.submitList(it)
            // A category change shows that category's items.
            editorViewModel.loadBackgroundItems(editorViewModel.selectedTypeId, editorViewModel.selectedItemId)
        }
        editorViewModel.itemsLiveData.observe(viewLifecycleOwner) {
            backgroundAdapter.submitList(it)
        }
        editorViewModel.resultLiveData.observe(viewLifecycleOwner) {
            binding.workingLottie.visibility = View.GONE
            editorViewModel.isImageReady = true
            binding.stickerView.setImageBitmap(it)
        }
        editorViewModel.processingLiveData.observe(viewLifecycleOwner) {
            binding.workingLottie.visibility = View.GONE
            Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        showDiscardDialog()
    }

    /** Sends the photo to the server; the cut-out arrives through resultLiveData. */
    fun showResultImage() {
        val bitmap = viewModel.bitmap ?: return
        binding.workingLottie.visibility = View.VISIBLE
        editorViewModel.removeBackground(bitmap)
    }

    /** Asks before leaving; the sheet's buttons call back into this screen. */
    fun showDiscardDialog() {
        DiscardEditing().apply {
            dismissCallback = this@RemoveBG
        }.show(parentFragmentManager, "Discard")
    }

    /** The discard sheet: leave the screen, or stay on it. */
    override fun onFirstButtonClick() = popFrom(R.id.removeBG)

    override fun onSecondButtonClick() {
    }

    /** Preloads the save interstitial for users who see ads. */
    fun showSaveAd() {
        if (!diComponent.preferences.isPremium()) {
            diComponent.adsManager.loadInterstitial(activity = globalActivity, load = {
            })
        }
    }

    /** The non-cancelable Lottie dialog; AdDialogAnimationListener saves when it ends. */
    fun showLoadingDialog(context: Context, fragment: Fragment) {
        val view = fragment.layoutInflater.inflate(R.layout.loading_dialog, null)
        val dialog = MaterialAlertDialogBuilder(context, R.style.DialogTheme).setView(view).create()
        dialog.setCancelable(false)
        dialog.show()
        view.findViewById<LottieAnimationView>(R.id.loading_ad_anim)
            .addAnimatorListener(AdDialogAnimationListener(dialog, this))
    }

    /** The weekly-offer purchase result: a purchase is stored and the photo saved. */
    fun saveResults(message: String, success: Boolean) {
        if (context == null) return
        if (isAdded) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        if (success) {
            diComponent.preferences.setPremium(true)
            diComponent.preferences.setPlan("Weekly")
            saveEditedImage()
            mainActivity.recreate()
        }
    }

    /** Draws the cut-out over its background at the photo's size and saves it to the gallery. */
    fun saveEditedImage() {
        val cutOut = editorViewModel.resultLiveData.value ?: viewModel.bitmap ?: return
        val photo = viewModel.bitmap ?: cutOut
        val frame = Rect(0, 0, photo.width, photo.height)
        val composed = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(composed)
        // The chosen colour or picture fills the photo's frame; the cut-out is scaled over it.
        binding.stickerView.background?.constantState?.newDrawable(resources)?.apply {
            bounds = frame
            draw(canvas)
        }
        canvas.drawBitmap(cutOut, null, frame, Paint(Paint.FILTER_BITMAP_FLAG))
        saveBitmap(requireContext(), composed)
        viewModel.bitmap = composed
        navigateTo(R.id.removeBG, androidx.navigation.ActionOnlyNavDirections(R.id.action_global_removedObjectResult))
    }
}
