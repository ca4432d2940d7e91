/*
 * Runs the manual removal editor, where the user draws strokes on drawCanvas, the removeObject
 * extension replaces the image with the server result, and done or back leave the screen. The edit
 * history lives in userImagesList: setupViews pushes the incoming viewModel.bitmap as the bottom
 * element and each removal result goes on top. onPathCountChanged and refreshPreview turn the
 * remove, compare and undo buttons on and off as strokes change. goToNext hands the top of the
 * history to the preview, and returnToMainScreen hands back the bottom one. For non-premium users,
 * saving first goes through an offer dialog or an interstitial plus rate dialog, chosen by
 * saveOfferDialogSlot and saveInterSlot.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

import com.belberen.billing.dataClasses.ProductDetail
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode

import app.navigation.ExitClickListener

import app.databinding.ManualEditorBaseBinding

import app.tasks.applyDisabledStyle
import app.tasks.applySelectedStyle
import app.tasks.disableIcon
import app.tasks.enableIcon
import app.tasks.hideView
import app.tasks.resetDisabledImageStyle
import app.tasks.resetImageStyle
import app.tasks.setDisabledImage
import app.tasks.saveInterSlot
import app.tasks.editorBannerSlot
import app.tasks.saveOfferDialogSlot
import app.tasks.startPulseAnimation
import app.tasks.setDebouncedClickListener

import app.adapter.CallbackDispatcher
import app.adapter.TaggedAdapter

import listeners.ImageEditorHandler
import callbacks.ScreenCallbacks

import app.editor.listeners.DialogAnimationListener
import app.editor.listeners.DialogClickListener
import app.editor.listeners.DrawPathTouchListener
import app.editor.listeners.GestureTouchListener
import app.editor.listeners.ManualEditorClickListener
import app.editor.listeners.ObserverWrapper
import app.editor.listeners.PreDrawListener
import app.editor.listeners.SliderChangeListener
import app.editor.listeners.ZoomDoubleTapListener

import app.util.AppHelper

import viewmodels.TimerViewModel

import java.util.Stack

class ManualEditor : BaseFragment<ManualEditorBaseBinding>(R.layout.fragment_manual_editor), ImageEditorHandler,
    ScreenCallbacks {
    /**
     * Reference image for refreshPreview; when the canvas bitmap has the same pixels, the remove
     * and compare buttons are turned off.
     */
    var originalBitmap: Bitmap? = null
    /**
     * These three are set only when the offer dialog in verifyRewardedAction is built; until then
     * the timer observers in onViewCreatedEverytime write to null and change nothing.
     */
    private var hoursText: TextView? = null
    private var minutesText: TextView? = null
    private var secondsText: TextView? = null

    /**
     * Newest bitmap on top. Removal results are pushed on top of the starting image, so a size of
     * 1 means only the starting image is held.
     */
    val userImagesList: Stack<Bitmap> by lazy { Stack<Bitmap>() }
    /**
     * Cleared by removeObject each time a new result is pushed onto userImagesList.
     */
    val stackedUserImagesList: Stack<Bitmap> by lazy { Stack<Bitmap>() }
    /**
     * Scoped to the activity through activityViewModels, so the countdown values outlive this
     * fragment's view.
     */
    private val timerViewModel: TimerViewModel by activityViewModels()

    /**
     * Registered while the fragment is being constructed, because the activity result API only
     * accepts registration before the fragment is created; results go to CallbackDispatcher.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(this, 14))
    /**
     * Blocks a second discard sheet while one is open. Cleared when the sheet is shown, and set
     * again by onSecondButtonClick and onFirstButtonClick.
     */
    private var discardAllowed = true

    // Resets the working overlay, restores the active tool style and shows the message on the overlay
    internal fun showWorkingState() {
        // Skipped once the fragment is detached, because binding and resources are no longer
        // usable; removeObject calls this from its failure paths after switching to the main
        // thread.
        if (isAdded) {
            AppHelper.showContentWithTools(
                binding.working,
                binding.workingLottie,
                binding.constraintLayout,
                binding.autoLayout,
                binding.messageWorking
            )
            // When dashTool is set on the canvas, the lasso button gets the selected style and the
            // brush the disabled one, and the other way round otherwise.
            if (binding.drawCanvas.dashTool) {
                applyDisabledStyle(binding.brushTool, binding.brushToolView)
                applySelectedStyle(binding.lassoTool, binding.lassoToolView)
            } else {
                applySelectedStyle(binding.brushTool, binding.brushToolView)
                applyDisabledStyle(binding.lassoTool, binding.lassoToolView)
            }
            AppHelper.showMessageWithTools(
                binding.working,
                binding.workingLottie,
                binding.constraintLayout,
                binding.autoLayout,
                resources.getString(R.string.working),
                binding.messageWorking
            )
        }
    }

    fun enableBrushMode() {
        binding.drawCanvas.usePen()
        binding.brush.resetImageStyle()
        binding.eraser.resetDisabledImageStyle()
    }

    /**
     * Compare is disabled only when there are no non-eraser strokes and the history holds exactly
     * the starting image. For example, no strokes and two stacked images still enables it, while
     * no strokes and one image disables it.
     */
    fun updateCompareButton() {
        val activePaths = binding.drawCanvas.paths.filter { !it.isEraser }
        if (activePaths.isNotEmpty()) {
            binding.compare.enableIcon()
        } else if (userImagesList.size == 1) {
            binding.compare.disableIcon()
        } else {
            binding.compare.enableIcon()
        }
    }

    /**
     * peek throws EmptyStackException on an empty stack, so this needs at least one pushed bitmap;
     * shouldSave is set before navigating so the preview screen sees it.
     */
    fun goToNext() {
        viewModel.shouldSave.value = true
        viewModel.bitmap = userImagesList.peek()
        navigateTo(R.id.manualEditor, R.id.action_editorFragment_to_previewFragment)
    }

    /**
     * Size above 1 means at least one removal result exists, so leaving asks for confirmation;
     * this fragment is the sheet's callback and gets onFirstButtonClick or onSecondButtonClick
     * back.
     */
    fun onBackPressedAction() {
        if (userImagesList.size > 1) {
            if (discardAllowed) {
                discardAllowed = false
                DiscardEditing().also { it.dismissCallback = this }
                    .show(parentFragmentManager, "Discard")
            }
        } else {
            returnToMainScreen()
        }
    }

    /**
     * Premium users continue straight away. When saveOfferDialogSlot is 1, a non-cancelable offer
     * dialog with a countdown is shown. Otherwise an interstitial is requested and the rate dialog
     * is shown.
     */
    fun verifyRewardedAction() {
        if (diComponent.preferences.isPremium())
            goToNext()
        else if (saveOfferDialogSlot == 1) {
            // Returns without showing anything when the fragment is detached, since the dialog
            // needs a context.
            val dialogContext = context ?: return
            val dialogView = layoutInflater.inflate(R.layout.timer_dialogue, null)
            val currentDialog = MaterialAlertDialogBuilder(dialogContext, R.style.CustomAlertDialog)
                .setView(dialogView).create()
            currentDialog.setCancelable(false)
            currentDialog.show()

            // Kept in fields so the timer observers from onViewCreatedEverytime can write the
            // countdown into this dialog.
            hoursText = dialogView.findViewById(R.id.timerText)
            minutesText = dialogView.findViewById(R.id.timerText2)
            secondsText = dialogView.findViewById(R.id.timerText3)
            val purchaseBtnText = dialogView.findViewById<TextView>(R.id.purchaseBtnText)
            val btnSubtext = dialogView.findViewById<TextView>(R.id.btnSubtext)
            val closeIcon = dialogView.findViewById<ImageView>(R.id.closeIcon)
            val purchaseBtn = dialogView.findViewById<MaterialButton>(R.id.purchaseBtn)

            // The two listeners receive the dialog and this fragment in opposite argument order,
            // which picks different DialogClickListener constructors.
            closeIcon.setOnClickListener(DialogClickListener(currentDialog, this))
            purchaseBtn.setOnClickListener(
                DialogClickListener(
                    this,
                    currentDialog
                )
            )

            // Fallbacks for when no matching plan arrives; "0$" also works as the marker that no
            // discounted price was read.
            var discountedPrice = "0$"
            var originalPrice = "Rs 10.00"

            // Bound to viewLifecycleOwner, so updates stop with the view; each emission walks the
            // whole product list again.
            diComponent.billingManager.productDetailsLiveData.observe(viewLifecycleOwner, ObserverWrapper(2) {
                Log.d("BillingTAG", "Billing: initObservers: $it")
                for (item in it as List<ProductDetail>) {
                    // Weekly offer of the basic plan
                    if (item.productType != ProductType.inapp && item.productId == "basic_product_weekly_offer" && item.planId == "basic-plan-weekly-offer") {
                        // The button shows the discounted phase price and falls back to the
                        // original price when there is no discounted phase or its price is
                        // missing.
                        val discounted =
                            item.pricingDetails.firstOrNull { it.recurringMode == RecurringMode.DISCOUNTED }
                        val original = item.pricingDetails.firstOrNull { it.recurringMode == RecurringMode.ORIGINAL }
                        val discountedText = discounted?.price ?: ""
                        if (discountedText.isEmpty())
                            purchaseBtnText.text = original?.price
                        else
                            purchaseBtnText.text = discountedText

                        discountedPrice = discounted?.price ?: "0$"
                        originalPrice = original?.price ?: "01$"
                    }

                    // The one-price string is used while the "0$" marker is still set, and the
                    // two-price string otherwise. This runs for every item in the list, so the
                    // state after the last item decides the text.
                    if (discountedPrice == "0$") {
                        btnSubtext.text = context?.getString(
                            R.string.discounted_price_for_first_week_then_for_every_subsequent_week_applies,
                            originalPrice
                        )
                    } else {
                        btnSubtext.text = context?.getString(
                            R.string.sub_btn_text,
                            discountedPrice,
                            originalPrice
                        )
                    }
                }
            })
        } else {
            // requireContext throws if the fragment has been detached by this point.
            showInterAdForSave()
            val context = requireContext()
            context.showRateUsDialogue(this)
        }
    }

    fun showInterAdForSave() {
        // 0 only logs and 1 shows the save interstitial; any other value does nothing because the
        // when has no else branch.
        when (saveInterSlot) {
            0 -> {
                Log.d("AdsInformation","Restricted Inter Save")
            }

            1 -> {
                Log.d("AdsInformation","Call Admob Save Interstitial")
                diComponent.adsManager
                // isAdsEnabled is cleared before the request; the outcome is delivered to
                // TaggedAdapter.
                AppHelper.isAdsEnabled = false
                diComponent.adsManager.showInterstitial(
                    activity,
                    getString(R.string.idInterAdsSaveScreen),
                    saveInterSlot,
                    diComponent.preferences.isPremium(),
                    diComponent.internetManager.isInternetConnected(),
                    TaggedAdapter(this, 13)
                )
            }
        }
    }

    /**
     * firstElement is the bottom of the stack, the image the editor started with, so the example
     * screen gets the unedited bitmap. An empty stack leaves viewModel.bitmap as it was.
     */
    private fun returnToMainScreen() {
        if (userImagesList.isNotEmpty()) viewModel.bitmap =
            userImagesList.firstElement()

        navigateTo(R.id.manualEditor, R.id.action_editorFragment_to_appExampleFragment)
    }


    /**
     * Declared on Context so the receiver themes the dialog while the fragment's inflater builds
     * the view. It is non-cancelable, so back presses and outside taps do not close it.
     */
    fun Context.showRateUsDialogue(fragment: Fragment) {
        val dialogView = fragment.layoutInflater.inflate(R.layout.rate_us_dialogue, null)
        val currentDialog = MaterialAlertDialogBuilder(this, R.style.CustomAlertDialog)
            .setView(dialogView).create()

        currentDialog.setCancelable(false)
        currentDialog.show()

        val starAnimation = dialogView.findViewById<LottieAnimationView>(R.id.starAnimation)
        starAnimation.addAnimatorListener(DialogAnimationListener(currentDialog, this@ManualEditor, 2))
    }

    /**
     * When the canvas has no bitmap, sameAs is never called and no button changes. Equal pixels
     * mean nothing differs from originalBitmap, so remove and compare are turned off.
     */
    fun refreshPreview() {
        val isSame: Boolean? =
            binding.drawCanvas.mBitmap?.sameAs(originalBitmap)
        isSame?.let {
            if (it) {
                setRemoveButtonVisible(false)
                binding.compare.disableIcon()
            } else {
                setRemoveButtonVisible(true)
                binding.compare.enableIcon()
            }
        }
    }

    /**
     * Takes View visibility constants. For example, (View.GONE, View.VISIBLE) hides the slider,
     * bottom panel and stroke size text and shows only the options layout.
     */
    fun setToolOptionsVisibility(visibility: Int, optionsVisibility: Int) {
        binding.brushSlider.visibility = visibility
        binding.bottomPanel.visibility = visibility
        binding.strokeSizeText.visibility = visibility
        binding.optionsLayout.visibility = optionsVisibility
    }

    override fun onSecondButtonClick() {
        discardAllowed = true
    }

    override fun onSelectedTextCountChanged(count: Int) {
    }

    override fun onTextRectToggled(index: Int, selected: Boolean) {
    }

    /**
     * Showing goes through startPulseAnimation, while hiding uses INVISIBLE, so the button keeps
     * its space in the layout.
     */
    override fun setRemoveButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            startPulseAnimation(binding.removeButton)
        } else {
            binding.removeButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Every path change disables redo. Only non-eraser strokes count as content: paths [pen,
     * eraser] shows remove and enables compare, while [eraser] alone empties the list. Undo is
     * enabled only when undoSize is positive and a pen stroke exists; otherwise its state is left
     * unchanged here.
     */
    override fun onPathCountChanged(undoSize: Int) {
        binding.redo.disableIcon()
        val activePaths = binding.drawCanvas.paths.filter { !it.isEraser }

        when {
            activePaths.isNotEmpty() -> {
                setRemoveButtonVisible(true)
                binding.compare.enableIcon()
            }

            else -> {
                // No active stroke left, so all strokes are cleared
                binding.drawCanvas.let {
                    it.paths.removeAll(it.paths)
                    it.invalidate()
                }
                setRemoveButtonVisible(false)
                binding.compare.disableIcon()
            }
        }
        // With the eraser selected, refreshPreview's pixel comparison overrides the remove and
        // compare states set above.
        if (binding.drawCanvas.eraserTool)
            refreshPreview()
        if (undoSize > 0 && activePaths.isNotEmpty()) {
            binding.undo.enableIcon()
        }
    }

    override fun onFirstButtonClick() {
        discardAllowed = true
        returnToMainScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideView(mainActivity.binding.container)
    }

    /**
     * Leaves the editor (pops it) instead of continuing with a large bitmap in memory.
     */
    override fun onLowMemory() {
        showMessage(R.string.something_went_wrong)
        popFrom(R.id.manualEditor)
        super.onLowMemory()
    }

    override fun onBackPressed() = onBackPressedAction()

    /**
     * Runs on every view creation, so the banner and the three timer observers are set up again
     * each time; observers tied to an old view are dropped with its viewLifecycleOwner.
     */
    override fun onViewCreatedEverytime() {
        if (diComponent.internetManager.isInternetConnected()) {
            mainActivity.showBannerAd(editorBannerSlot, resources.getString(R.string.noBannerEditor))
        }
        timerViewModel.hours.observe(viewLifecycleOwner, ObserverWrapper(2) {
            hoursText?.text = it as String?
        })
        timerViewModel.minutes.observe(viewLifecycleOwner, ObserverWrapper(2) {
            minutesText?.text = it as String?
        })
        timerViewModel.seconds.observe(viewLifecycleOwner, ObserverWrapper(2) {
            secondsText?.text = it as String?
        })
    }

    /**
     * Done, undo, redo and compare start disabled until strokes or a result exist.
     */
    override fun setupViews() {
        binding.editor = this
        binding.done.setDisabledImage()
        binding.undo.disableIcon()
        binding.redo.disableIcon()
        binding.compare.disableIcon()

        // With no incoming bitmap the editor leaves at once. Otherwise that bitmap becomes the
        // bottom of the history.
        viewModel.bitmap?.let {
            binding.drawCanvas.setImageBitmap(it)
            userImagesList.push(it)
            applySelectedStyle(binding.brushTool, binding.brushToolView)

            binding.drawCanvas.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, 2))
        } ?: run {
            showMessage(resources.getString(R.string.working))
            returnToMainScreen()
        }

        // Lets the canvas call back into the ImageEditorHandler overrides of this fragment as
        // strokes change.
        binding.drawCanvas.setImageEditorHandler(this)
        binding.strokeSizeText.text =
            binding.drawCanvas.copyStrokeWidth.toString()

        binding.brushSlider.addOnChangeListener(SliderChangeListener(this, 2))

        binding.undo.setOnClickListener(EditorButtonClickListener(this, 1))
        binding.redo.setOnClickListener(EditorButtonClickListener(this, 2))
        binding.brush.setOnClickListener(ManualEditorClickListener(this, 1))
        binding.eraser.setOnClickListener(ManualEditorClickListener(this, 2))
        binding.brushTool.setOnClickListener(ManualEditorClickListener(this, 3))
        binding.lassoTool.setOnClickListener(ManualEditorClickListener(this, 4))
        binding.lassoEraserLasso.setOnClickListener(ManualEditorClickListener(this, 5))
        binding.lassoEraserEraser.setOnClickListener(ManualEditorClickListener(this, 6))


        binding.removeButton.setOnClickListener(EditorButtonClickListener(this, 0))

        // Back uses a 2000 ms debounce window, while the system back press calls
        // onBackPressedAction directly; discardAllowed still blocks a second sheet.
        setDebouncedClickListener(binding.back, 2000L) { onBackPressedAction() }
        binding.done.setOnClickListener(ManualEditorClickListener(this, 0))
        binding.working.setOnClickListener(ExitClickListener(0))
        // Double taps on the toolbar layout reach ZoomDoubleTapListener through this detector.
        val gestureDetector = GestureDetector(
            requireContext(),
            ZoomDoubleTapListener(this, 2)
        )

        binding.toolbarLayout.setOnTouchListener(
            GestureTouchListener(
                gestureDetector,
                2
            )
        )
        // Compare reacts to raw touch events rather than clicks.
        binding.compare.setOnTouchListener(DrawPathTouchListener(this, 2))
    }
}
