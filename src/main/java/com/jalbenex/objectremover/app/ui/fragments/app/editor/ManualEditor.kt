package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.S_2
import androidx.fragment.app.activityViewModels

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode

import app.navigation.ExitClickListener

import app.databinding.ManualEditorBaseBinding

import app.tasks.ViewHelpers

import app.adapter.CallbackDispatcher
import app.adapter.TaggedAdapter

import interfaces.ImageEditorHandler
import interfaces.ScreenCallbacks

import app.editor.listeners.DialogAnimationListener
import app.editor.listeners.DialogClickListener
import app.editor.listeners.DrawPathTouchListener
import app.editor.listeners.GestureTouchListener
import app.editor.listeners.ManualEditorClickListener
import app.editor.listeners.ObserverWrapper
import app.editor.listeners.PreDrawListener
import app.editor.listeners.SliderChangeListener
import app.editor.listeners.ZoomDoubleTapListener

import utils.AppUtils

import viewmodels.TimerViewModel

import java.util.Stack

/**
 * Manual brush and lasso editing screen. userImagesList is a stack of images: the bottom is the
 * image the session started with, and each successful removal pushes its result on top.
 */
class ManualEditor : BaseFragment<ManualEditorBaseBinding>(R.layout.fragment_manual_editor), ImageEditorHandler,
    ScreenCallbacks {
    var originalBitmap: Bitmap? = null
    private var timerText: TextView? = null
    private var timerText2: TextView? = null
    private var timerText3: TextView? = null

    /**
     * Size 1 means no removal has been applied yet. goToNext reads the top, returnToMainScreen
     * reads the bottom.
     */
    val userImagesList: Stack<Bitmap> by lazy { Stack<Bitmap>() }
    private val stackedUserImagesList: Stack<Bitmap> by lazy { Stack<Bitmap>() }
    private val timerViewModel: TimerViewModel by activityViewModels()

    val permissionLauncher =
        registerForActivityResult(S_2(1), CallbackDispatcher(this, 14))
    /**
     * Blocks a second discard sheet while one is open. Cleared when the sheet is shown, and set
     * again by onDiscardReset and onEditorClosed.
     */
    private var discardAllowed = true

    // Resets the working overlay, restores the active tool style and shows the message on the overlay
    internal fun showWorkingState() {
        // Reached after a failed removal request, possibly once the fragment has left. resources
        // needs an attached fragment, so the whole reset is skipped then.
        if (isAdded) {
            AppUtils.hideWorking(
                binding.working,
                binding.workingLottie,
                binding.constraintLayout,
                binding.autoLayout,
                binding.messageWorking
            )
            // dashTool selects lasso mode. The two tool buttons always get opposite styles, so
            // exactly one looks selected.
            if (binding.drawCanvas.dashTool) {
                ViewHelpers.applyDisabledStyle(binding.brushTool, binding.brushToolView)
                ViewHelpers.applySelectedStyle(binding.lassoTool, binding.lassoToolView)
            } else {
                ViewHelpers.applySelectedStyle(binding.brushTool, binding.brushToolView)
                ViewHelpers.applyDisabledStyle(binding.lassoTool, binding.lassoToolView)
            }
            AppUtils.showWorkingMessage(
                binding.working,
                binding.workingLottie,
                binding.constraintLayout,
                binding.autoLayout,
                resources.getString(R.string.working),
                binding.messageWorking
            )
        }
    }

    fun resetTools() {
        binding.drawCanvas.usePen()
        ViewHelpers.resetImageStyle(binding.brush)
        ViewHelpers.resetDisabledImageStyle(binding.eraser)
    }

    /**
     * Compare is disabled when no unerased stroke exists and the stack holds only the starting
     * image. Either a live stroke or an applied removal enables it.
     */
    fun updateCompareButton() {
        val activePaths = binding.drawCanvas.paths.filter { !it.isErased }
        if (activePaths.isNotEmpty()) {
            ViewHelpers.enableIcon(binding.compare)
        } else if (userImagesList.size == 1) {
            ViewHelpers.disableIcon(binding.compare)
        } else {
            ViewHelpers.enableIcon(binding.compare)
        }
    }

    /**
     * peek throws EmptyStackException on an empty stack, so the starting image must have been
     * pushed in setupViews first.
     */
    fun goToNext() {
        viewModel.isImageChanged.value = true
        viewModel.editedBitmap = userImagesList.peek()
        navigateToAction(R.id.appExampleToEditor, R.id.action_editorFragment_to_previewFragment)
    }

    /**
     * With at least one applied removal, the user is asked before losing it. Otherwise the screen
     * is left at once.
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
     * Premium users continue straight away. When ViewHelpers.slotU is 1, a non-cancelable offer
     * dialog with a countdown is shown. Otherwise an interstitial is requested and the rate dialog
     * is shown.
     */
    fun verifyRewardedAction() {
        if (diComponent.billingPreferences().isPremium())
            goToNext()
        else if (ViewHelpers.slotU == 1) {
            // Without a context the dialog cannot be built, so nothing is shown.
            val dialogBehavior = context ?: return
            val dialogView = layoutInflater.inflate(R.layout.timer_dialogue, null)
            val currentDialog = MaterialAlertDialogBuilder(dialogBehavior, R.style.CustomAlertDialog)
                .setView(dialogView).create()
            currentDialog.setCancelable(false)
            currentDialog.show()

            // Kept in fields so the timer observers from onViewCreatedEverytime can write to them.
            // They stay null until this dialog has been shown, hence the safe calls there.
            timerText = dialogView.findViewById(R.id.timerText)
            timerText2 = dialogView.findViewById(R.id.timerText2)
            timerText3 = dialogView.findViewById(R.id.timerText3)
            val purchaseBtnText = dialogView.findViewById<TextView>(R.id.purchaseBtnText)
            val btnSubtext = dialogView.findViewById<TextView>(R.id.btnSubtext)
            val closeIcon = dialogView.findViewById<ImageView>(R.id.closeIcon)
            val purchaseBtn = dialogView.findViewById<MaterialButton>(R.id.purchaseBtn)

            closeIcon.setOnClickListener(DialogClickListener(currentDialog, this))
            purchaseBtn.setOnClickListener(
                DialogClickListener(
                    this,
                    currentDialog
                )
            )

            // Defaults used until a matching product arrives. "0$" also marks that no discounted
            // price was found.
            var discountedPrice = "0$"
            var originalPrice = "Rs 10.00"

            // Bound to the view lifecycle, so it stops with the view. It runs again on every
            // product list update.
            diComponent.billingViewModel().products.observe(viewLifecycleOwner, ObserverWrapper(2) {
                Log.d("BillingTAG", "Billing: initObservers: $it")
                for (item in it) {
                    // Weekly offer of the basic plan
                    if (item.d != ProductType.inapp && item.a == "basic_product_weekly_offer" && item.b == "basic-plan-weekly-offer") {
                        val discounted =
                            item.e.firstOrNull { it.a == RecurringMode.DISCOUNTED }
                        val original = item.e.firstOrNull { it.a == RecurringMode.ORIGINAL }
                        val discountedText = discounted?.b ?: ""
                        // An empty discounted price shows the original price on the button
                        // instead.
                        if (discountedText.isEmpty())
                            purchaseBtnText.text = original?.b
                        else
                            purchaseBtnText.text = discountedText

                        discountedPrice = discounted?.b ?: "0$"
                        originalPrice = original?.b ?: "01$"
                    }

                    // Recomputed for every item with the prices captured so far. "0$" selects the
                    // single-price wording.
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
            showInterAdForSave()
            val context = requireContext()
            context.showRateUsDialogue(this)
        }
    }

    private fun showInterAdForSave() {
        // 0 shows no ad and 1 requests the save interstitial. Any other value does nothing.
        when (ViewHelpers.slotB) {
            0 -> {
                Log.d("AdsInformation","Restricted Inter Save")
            }

            1 -> {
                Log.d("AdsInformation","Call Admob Save Interstitial")
                diComponent.adsManager()
                AppUtils.interstitialShown = false
                diComponent.interstitialAds().showInterstitial(
                    activity,
                    getResString(R.string.idInterAdsSaveScreen),
                    ViewHelpers.slotB,
                    diComponent.billingPreferences().isPremium(),
                    diComponent.networkMonitor().isConnected(),
                    TaggedAdapter(this, 13)
                )
            }
        }
    }

    /**
     * The bottom of the stack goes back, so the main screen receives the pre-edit image. With an
     * empty stack the view model keeps its current image.
     */
    private fun returnToMainScreen() {
        if (userImagesList.isNotEmpty()) viewModel.originalBitmap =
            userImagesList.firstElement()

        safeNavigate(R.id.appExampleToEditor, R.id.action_editorFragment_to_appExampleFragment)
    }


    /**
     * Not cancelable, so it is closed only through the listener given the dialog.
     */
    fun Context.showRateUsDialogue(fragmentBehavior: Fragment) {
        val dialogView = fragmentBehavior.layoutInflater.inflate(R.layout.rate_us_dialogue, null)
        val currentDialog = MaterialAlertDialogBuilder(this, R.style.CustomAlertDialog)
            .setView(dialogView).create()

        currentDialog.setCancelable(false)
        currentDialog.show()

        val starAnimation = dialogView.findViewById<LottieAnimationView>(R.id.starAnimation)
        starAnimation.addAnimatorListener(DialogAnimationListener(currentDialog, this@ManualEditor, 2))
    }

    /**
     * sameAs compares size, config and pixels; a null originalBitmap counts as changed. With no
     * canvas bitmap nothing is updated.
     */
    fun refreshPreview() {
        val isSame: Boolean? =
            binding.drawCanvas.bitmap?.sameAs(originalBitmap)
        isSame?.let {
            if (it) {
                updateRemoveButton(false)
                ViewHelpers.disableIcon(binding.compare)
            } else {
                updateRemoveButton(true)
                ViewHelpers.enableIcon(binding.compare)
            }
        }
    }

    /**
     * Slider, bottom panel and size label share one visibility. The options row takes its own.
     */
    fun updateUiVisibility(visibility: Int, optionsVisibility: Int) {
        binding.brushSlider.visibility = visibility
        binding.bottomPanel.visibility = visibility
        binding.opacityText.visibility = visibility
        binding.optionsLayout.visibility = optionsVisibility
    }

    override fun onDiscardReset() {
        discardAllowed = true
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onStateChanged(newState: Int, isSliding: Boolean) {
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so surrounding views do not shift.
     */
    override fun updateRemoveButton(isVisible: Boolean) {
        if (isVisible) {
            ViewHelpers.startPulseAnimation(binding.removeButton)
        } else {
            binding.removeButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Redo is disabled on every change. Undo is only enabled here, and only when there are undo
     * entries and at least one unerased stroke.
     */
    override fun onUndoStackChanged(undoSize: Int) {
        ViewHelpers.disableIcon(binding.redo)
        val activePaths = binding.drawCanvas.paths.filter { !it.isErased }

        when {
            // Any unerased stroke leaves something to remove and to compare.
            activePaths.isNotEmpty() -> {
                updateRemoveButton(true)
                ViewHelpers.enableIcon(binding.compare)
            }

            else -> {
                // No active stroke left, so all strokes are cleared
                binding.drawCanvas.let {
                    it.paths.removeAll(it.paths)
                    it.invalidate()
                }
                updateRemoveButton(false)
                ViewHelpers.disableIcon(binding.compare)
            }
        }
        // Erasing can bring the canvas back to the original, so the preview is checked again by
        // pixels.
        if (binding.drawCanvas.eraserTool)
            refreshPreview()
        if (undoSize > 0 && activePaths.isNotEmpty()) {
            ViewHelpers.enableIcon(binding.undo)
        }
    }

    override fun onEditorClosed() {
        discardAllowed = true
        returnToMainScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The placeholder belongs to the activity and would otherwise stay visible after this view
        // is gone.
        ViewHelpers.hideView(mainActivity.binding.adsPlaceHolder)
    }

    /**
     * Leaves the editor back to speedUpFragment instead of continuing with a large bitmap in
     * memory.
     */
    override fun onLowMemory() {
        showToast(R.string.something_went_wrong)
        popBackStack(R.id.speedUpFragment)
        super.onLowMemory()
    }

    override fun onBackPressed() = onBackPressedAction()

    /**
     * The banner is requested only while connected. The timer observers are bound to the new view
     * each time it is created.
     */
    override fun onViewCreatedEverytime() {
        if (diComponent.networkMonitor().isConnected()) {
            mainActivity.showBanner(ViewHelpers.slotP, resources.getString(R.string.noBannerEditor))
        }
        timerViewModel.hours.observe(viewLifecycleOwner, ObserverWrapper(2) {
            timerText?.text = it
        })
        timerViewModel.minutes.observe(viewLifecycleOwner, ObserverWrapper(2) {
            timerText2?.text = it
        })
        timerViewModel.seconds.observe(viewLifecycleOwner, ObserverWrapper(2) {
            timerText3?.text = it
        })
    }

    override fun setupViews() {
        // Done, undo, redo and compare start disabled until there is something to act on.
        binding.editor = this
        ViewHelpers.setDisabledImage(binding.done)
        ViewHelpers.disableIcon(binding.undo)
        ViewHelpers.disableIcon(binding.redo)
        ViewHelpers.disableIcon(binding.compare)

        // The starting image becomes the bottom of the stack. Without one the editor cannot work
        // and returns to the main screen.
        viewModel.originalBitmap?.let {
            binding.drawCanvas.setImageBitmap(it)
            userImagesList.push(it)
            ViewHelpers.applySelectedStyle(binding.brushTool, binding.brushToolView)

            binding.drawCanvas.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, 2))
        } ?: run {
            showMessage(resources.getString(R.string.working))
            returnToMainScreen()
        }

        binding.drawCanvas.setImageEditorHandler(this)
        binding.opacityText.text =
            binding.drawCanvas.copyStrokeWidth.toString()

        binding.brushSlider.addOnChangeListener(SliderChangeListener(this, 2))

        binding.undo.setOnClickListener(EditorButtonClickListener(this, 1))
        binding.redo.setOnClickListener(EditorButtonClickListener(this, 2))
        binding.brush.setOnClickListener(ManualEditorClickListener(this, 1))
        binding.eraser.setOnClickListener(ManualEditorClickListener(this, 2))
        binding.brushTool.setOnClickListener(ManualEditorClickListener(this, 3))
        binding.lassoTool.setOnClickListener(ManualEditorClickListener(this, 4))
        binding.resultImage.setOnClickListener(ManualEditorClickListener(this, 5))
        binding.sourceImage.setOnClickListener(ManualEditorClickListener(this, 6))


        binding.removeButton.setOnClickListener(EditorButtonClickListener(this, 0))

        com.bumptech.glide.e_2.A(binding.back, 2000L) { onBackPressedAction() }
        binding.done.setOnClickListener(ManualEditorClickListener(this, 0))
        binding.working.setOnClickListener(ExitClickListener(0))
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
        binding.compare.setOnTouchListener(DrawPathTouchListener(this, 2))
    }
}
