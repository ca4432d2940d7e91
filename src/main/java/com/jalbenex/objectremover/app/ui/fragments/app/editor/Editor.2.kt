package com.jalbenex.objectremover.app.ui.fragments.app.editor

import callbacks.DetectedObjectListener
import callbacks.DetectedTextListener
import callbacks.DiscardListener
import callbacks.ImageEditorHandler

import adapters.DetectedPhotoAdapter
import adevents.AdResultCallback
import analytics.AnalyticsLogger
import clicks.OverlayClickListener
import app.util.AppHelper
import app.databinding.EditorLayoutBinding
import app.tasks.ViewHelpers
import app.editor.listeners.DialogAnimationListener
import app.editor.listeners.DrawPathTouchListener
import app.editor.listeners.EditorDialogClickListener
import app.editor.listeners.EditorListRefresher
import app.navigation.ExitClickListener
import app.editor.listeners.GestureTouchListener
import app.editor.listeners.ObserverWrapper
import app.editor.listeners.PreDrawListener
import app.editor.listeners.SliderChangeListener
import app.editor.listeners.ZoomDoubleTapListener
import results.ActivityResultHandler
import viewmodels.TimerViewModel

import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.utils.renderStrokes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.S_2
import androidx.fragment.app.activityViewModels

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.e_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.helpers.models.AutoDetectReplica
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.BackStackInfo
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral

import java.util.Stack

class Editor : BaseFragment<EditorLayoutBinding>(R.layout.fragment_editor), DetectedObjectListener,
    DetectedTextListener, ImageEditorHandler, DiscardListener {

    var isAutoMode = false

    var isDrawing = false

    // Guards against opening the discard sheet more than once
    var isDiscardReady = true

    /**
     * Cleared by each show*State method, and back presses are ignored while it is set.
     */
    var isBusy = false

    /**
     * Bottom entry is the bitmap pushed in setupViews and the top is the latest result. A size of
     * 1 means no edit has been applied yet; back handling and the compare icon rely on that.
     */
    private val editStack = lazy { Stack<Bitmap>() }


    var dialogPriceView: TextView? = null
    var dialogSubtitleView: TextView? = null
    var dialogTitleView: TextView? = null
    var originalBitmap: Bitmap? = null
    /**
     * Holds one entry per currently selected detected object, keyed by its index.
     */
    val backStackInfos = Stack<BackStackInfo>()
    private val backStackSegments = lazy { ArrayList<Path>() }
    var isManualMode = true

    // === Adapters ===
    var objectAdapter: DetectedPhotoAdapter? = null
    var textAdapter: DetectedPhotoAdapter? = null


    var detectedObjects = arrayListOf<AutoDetected>()
    private val autoDetectedTextImages = lazy { arrayListOf<AutoDetected>() }
    private val autoDetectedTextRects = lazy { arrayListOf<Bitmap?>() }


    var autoDetectReplica: AutoDetectReplica? = null
    /**
     * One Path per detected object path, index-aligned with autoDetectReplica.paths once filled.
     */
    val pathList = arrayListOf<Path>()
    private val stackedUserImages = lazy { arrayListOf<Bitmap?>() }


    // === Stacks & State ===
    private val tempText = lazy { arrayListOf<AutoDetected>() }
    private val tempTextRect = lazy { Stack<Bitmap?>() }

    val timerViewModel by activityViewModels<TimerViewModel>()

    val activityLauncher = registerForActivityResult(S_2(1), ActivityResultHandler(this, 13))

    private fun showWorkingState(isAutoDetection: Boolean) {
        // Skips when the fragment is detached, since binding and resources need a host.
        if (!isAdded) return
        isBusy = false
        AppHelper.showContentWithTools(
            binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.autoLayout,
            binding.messageWorking
        )
        ViewHelpers.showLayout(binding.toolbar) // Show toolbar
        ViewHelpers.makeViewInvisible(binding.back)
        ViewHelpers.showView(binding.closeEditing)
        ViewHelpers.hideView(binding.recyclerAuto)
        ViewHelpers.hideView(binding.message)
        ViewHelpers.applyNormalButtonStyle(binding.autoObject)

        // true selects the text-finding message, otherwise the generic working text.
        if (isAutoDetection) {
            AppHelper.showMessageOnly(
                binding.working,
                binding.workingLottie,
                binding.constraintLayout,
                binding.autoLayout,
                resources.getString(R.string.FindingTextMessage),
                binding.messageWorking
            )
        } else {
            AppHelper.showMessageOnly(
                binding.working,
                binding.workingLottie,
                binding.constraintLayout,
                binding.autoLayout,
                resources.getString(R.string.working),
                binding.messageWorking
            )
        }
    }

    private fun showRemoveState() {
        if (!isAdded) return
        AppHelper.setControlsVisibility(
            binding.undo,
            binding.redo,
            binding.compare,
            binding.removeButton,
            View.GONE
        )
        AppHelper.showMessageOnly(
            binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.autoLayout,
            resources.getString(R.string.working),
            binding.messageWorking
        )
        ViewHelpers.makeViewInvisible(binding.back)
        ViewHelpers.showView(binding.closeEditing)
        ViewHelpers.showLayout(binding.toolbar) // Show toolbar
        ViewHelpers.startPulseAnimation(binding.removeButton)

        isBusy = false
    }

    private fun showAutoEmptyState() {
        if (!isAdded) return
        isBusy = false
        ViewHelpers.applyNormalButtonStyle(binding.autoText)
        ViewHelpers.showLayout(binding.toolbar)
        ViewHelpers.hideView(binding.recyclerAuto)
        ViewHelpers.hideView(binding.message)
    }

    private fun showManualWorkingState() {
        if (!isAdded) return

        AppHelper.showContentWithTools(
            binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.manualLayout,
            binding.messageWorking
        )

        AppHelper.setControlsVisibility(
            binding.undo,
            binding.redo,
            binding.compare,
            binding.removeButton,
            View.VISIBLE
        )

        ViewHelpers.startPulseAnimation(binding.removeButton)

        AppHelper.showMessageOnly(
            binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.manualLayout,
            resources.getString(R.string.working),
            binding.messageWorking
        )
        ViewHelpers.showLayout(binding.toolbar)

        isBusy = false
    }

    fun resetToolButtons() {
        binding.drawView.usePen()
        ViewHelpers.applyEnabledButtonStyle(binding.brush)
        ViewHelpers.applyNormalButtonStyle(binding.eraser)
        ViewHelpers.applyNormalButtonStyle(binding.lasso)
    }

    fun updateCompareButton() {
        // Eraser-only paths do not count as strokes to remove.
        val hasUserStrokes = binding.drawView.paths.any { !it.isEraser }
        if (hasUserStrokes) {
            ViewHelpers.enableIcon(binding.compare)
        } else {
            // Only the starting bitmap is on the stack, so there is nothing to compare against.
            if (getEditStack().size == 1) {
                ViewHelpers.disableIcon(binding.compare)
            } else {
                ViewHelpers.enableIcon(binding.compare)
            }
        }
    }

    fun refreshAutoDetectList() {
        // An empty list hides the recycler and shows the message. The empty list is still
        // submitted so the adapter clears.
        if (detectedObjects.size == 0) {
            ViewHelpers.hideView(binding.recyclerAuto)
            binding.message.text = "No Object Left"
        }
        // toList() passes a snapshot, so later changes to detectedObjects do not alter the
        // submitted list.
        objectAdapter?.submitList(detectedObjects.toList())
    }


    fun getAutoDetectedTextImages(): ArrayList<AutoDetected> = autoDetectedTextImages.value
    fun getAutoDetectedTextRects(): ArrayList<Bitmap?> = autoDetectedTextRects.value

    /**
     * Strokes are rendered at drawView size with its matrix, then scaled to the top bitmap's size
     * so the mask matches image pixels. For example, a 1080x1440 view over a 3000x4000 image gives
     * a 3000x4000 mask. The edit stack must be non-empty, or peek() throws. Returns null when no
     * mask can be rendered.
     */
    fun createMaskPair(stack: Stack<Bitmap>): Pair<*, *>? {
        val width = binding.drawView.width
        val height = binding.drawView.height
        val userMaskBitmap = renderStrokes(stack, width, height, binding.drawView.matrixx)

        if (userMaskBitmap == null) {
            return null
        }
        val resizedMask = Bitmap.createScaledBitmap(
            userMaskBitmap,
            getEditStack().peek().width,
            getEditStack().peek().height,
            true
        )
        return ViewHelpers.buildImageAndMaskParts(
            globalActivity,
            getEditStack(),
            resizedMask
        )
    }

    fun getEditStack(): Stack<Bitmap> = editStack.value

    fun setupAutoRecycler() {
        ViewHelpers.showView(binding.message)
        ViewHelpers.showView(binding.recyclerAuto)
        // The cast picks the DetectedObjectListener constructor. setupManualRecycler uses the same
        // adapter type with DetectedTextListener, and both share recyclerAuto, so the last call
        // owns it.
        objectAdapter = DetectedPhotoAdapter(this as DetectedObjectListener)
        binding.recyclerAuto.adapter = objectAdapter
    }

    fun setupManualRecycler() {
        ViewHelpers.showView(binding.message)
        ViewHelpers.showView(binding.recyclerAuto)
        textAdapter = DetectedPhotoAdapter(this as DetectedTextListener)
        binding.recyclerAuto.adapter = textAdapter
    }

    fun showInterstitialAd() {
        // slotB 0 shows no ad, 1 shows the interstitial, and any other value does nothing.
        when (ViewHelpers.slotB) {
            0 -> {
                Log.d("AdsInformation", "Restricted Inter Save")

            }

            1 -> {
                Log.d("AdsInformation", "Call Admob Save Interstitial")
                // The flag is cleared before the interstitial is requested.
                AppHelper.interAdFlag = false
                diComponent.adsManager.showInterstitial(
                    activity,
                    getSafeString(R.string.save_image),
                    ViewHelpers.slotB,
                    diComponent.premiumPrefs.isPremium(),
                    diComponent.consentManager.canRequestAds(),
                    AdResultCallback(this, 14)
                )

            }

        }
    }

    fun openEditedImage() {
        viewModel.hasResult.value = true
        val edited = getEditStack().peek()
        viewModel.resultBitmap = edited
        navigateTo(
            R.id.action_global_editor_dest,
            R.id.action_global_removedObjectResult
        )

    }

    fun handleBackPressed() {
        // While isBusy is set, back is ignored.
        if (isBusy) return
        // More than one entry means applied edits would be lost, so confirmation goes through the
        // discard sheet. Otherwise the editor closes directly.
        if (getEditStack().size > 1) {
            if (isDiscardReady) {
                // Cleared before showing, so repeated presses cannot stack sheets. It is set back
                // to true in onDiscardDismissed and onRetryClicked.
                isDiscardReady = false
                val discardDialog = DiscardEditing()
                discardDialog.listener = this
                discardDialog.show(parentFragmentManager, "Discard")
            }
        } else {
            finishEditing()
        }
    }

    fun resetDetectedState() {
        detectedObjects.clear()
        getAutoDetectedTextImages().clear()
        ViewHelpers.hideView(binding.message)
        ViewHelpers.hideView(binding.recyclerAuto)
        isAutoMode = false
        isManualMode = true
        isDrawing = false
        resetToolButtons()
        ViewHelpers.applySelectedStyle(
            binding.manualTool,
            binding.manualLayoutView
        )
        ViewHelpers.applyDisabledStyle(
            binding.autoTool,
            binding.autoToolView
        )
        binding.undo.visibility = View.VISIBLE
        binding.redo.visibility = View.VISIBLE
        binding.compare.visibility = View.VISIBLE
        ViewHelpers.hideView(binding.autoLayout)
        ViewHelpers.showLayout(binding.manualLayout)
        ViewHelpers.hideView(binding.messageWorking)

        // With no paths, the remove button is hidden instead of pulsing.
        if (binding.drawView.paths.size < 1) {
            ViewHelpers.makeViewInvisible(binding.removeButton)
        } else {
            ViewHelpers.startPulseAnimation(binding.removeButton)
        }
        // The delayed redraw checks isAdded again because the fragment may be detached within the
        // 300 ms.
        FragmentGeneral.runDelayed(300L) {
            if (isAdded) binding.drawView.invalidate()
        }
        // Undo stays enabled only when edits exist beyond the starting bitmap.
        if (getEditStack().size > 1) {
            ViewHelpers.enableIcon(binding.undo)
        }
        binding.drawView.apply {
            manual = true
            autoText = false
            usePen()
            drawPaths = true
            selectionStrokes.clear()
            invalidate()
        }
        binding.drawView.clearAll()
        ViewHelpers.applyNormalButtonStyle(binding.autoText)
        ViewHelpers.applyNormalButtonStyle(binding.autoObject)
        ViewHelpers.makeViewInvisible(binding.closeEditing)
        ViewHelpers.showView(binding.back)

    }


    fun onRemoveClicked() {
        // Premium users go straight to the result with no dialog or ad.
        if (diComponent.premiumPrefs.isPremium()) {
            openEditedImage()
        } else {
            // slotU 1 offers the subscription dialog. Any other value shows an interstitial plus
            // the progress dialog.
            if (ViewHelpers.slotU == 1) {
                context?.let { ctx ->
                    val view = layoutInflater.inflate(R.layout.subs_dialog_bottom, null)
                    val dialog = MaterialAlertDialogBuilder(ctx, R.style.TransparentAlertDialog)
                        .setView(view)
                        .create()

                    dialog.setCancelable(false)
                    dialog.show()
                    dialogTitleView = view.findViewById(R.id.subsTitle)
                    dialogPriceView = view.findViewById(R.id.actualPrice)
                    dialogSubtitleView = view.findViewById(R.id.subtitle)
                    val initialPrice = view.findViewById<TextView>(R.id.initialPrice)
                    val discount = view.findViewById<TextView>(R.id.discount)
                    val close = view.findViewById<ImageView>(R.id.close)
                    val watchAd = view.findViewById<MaterialButton>(R.id.model_button)
                    close.setOnClickListener(EditorDialogClickListener(dialog, this))
                    watchAd.setOnClickListener(EditorDialogClickListener(this, dialog))
                    var actualPrice = "Rs 10.00"
                    var discountPrice = "0$"
                    // Bound to viewLifecycleOwner. A null price keeps the default text.
                    diComponent.billingHelper.subscriptionPrice.observe(
                        viewLifecycleOwner,
                        ObserverWrapper(1) { price ->
                            if (price != null) actualPrice = price.toString()
                            initialPrice.text = actualPrice
                            discount.text = discountPrice
                            dialogPriceView?.text = actualPrice
                        }
                    )
                }
            } else {
                showInterstitialAd()
                showProgressDialog(requireContext(), this)
            }
        }
    }

    fun finishEditing() {
        if (getEditStack().isNotEmpty()) {
            // Hands back the bottom bitmap, the one the editor opened with, not the edited top. An
            // empty stack leaves selectedBitmap unchanged.
            viewModel.selectedBitmap = getEditStack().firstElement()
        }
        navigateWithPop(
            R.id.action_global_editor_dest,
            R.id.action_global_mainFragment
        )

    }

    fun showProgressDialog(context: Context, frag: Fragment) {
        val dialogView = frag.layoutInflater.inflate(R.layout.progress_dialog_bottom, null)
        val dialog = MaterialAlertDialogBuilder(context, R.style.TransparentAlertDialog)
            .setView(dialogView)
            .create()
        // Back and outside touches cannot cancel this dialog. The dialog is passed to the listener
        // attached to its animation.
        dialog.setCancelable(false)
        dialog.show()
        val lottieView = dialogView.findViewById<LottieAnimationView>(R.id.loading_animation)
        val adapter = DialogAnimationListener(dialog, this, 1)
        lottieView.addAnimatorListener(adapter)
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        binding.drawView.setImageBitmap(bitmap)
    }

    fun updateCompareState() {
        // A null drawView bitmap gives null here and leaves every control unchanged.
        val same = binding.drawView.bitmap?.sameAs(originalBitmap)
        if (same != null) {
            if (same) {
                setRemoveButtonVisible(false)
                if (getEditStack().size == 1) {
                    ViewHelpers.disableIcon(binding.compare)
                }
            } else {
                setRemoveButtonVisible(true)
                ViewHelpers.enableIcon(binding.compare)
            }
        }
    }

    override fun onDiscardDismissed() {
        isDiscardReady = true
    }

    override fun onTextImageSelected(clickedText: String) {
        // The stored items are copied before toggling, so getAutoDetectedTextImages() keeps its
        // prior selection state and only the submitted list changes.
        val list = getAutoDetectedTextImages().map { it.copy() }
        var selectedIndex = 0
        for ((index, item) in list.withIndex()) {
            if (clickedText == item.text) {
                item.isSelected = !item.isSelected
                binding.drawView.selectTextAt(index)
                selectedIndex = index
            }
        }

        // An index with no matching rect is logged and skipped instead of throwing.
        if (selectedIndex < list.size && selectedIndex < getAutoDetectedTextRects().size) {
            if (list[selectedIndex].isSelected) {
                // tempText and tempTextRect are kept in parallel. Each selection adds to both and
                // each deselection removes from both.
                tempText.value.add(list[selectedIndex])
                tempTextRect.value.add(getAutoDetectedTextRects()[selectedIndex])
            } else {
                // Removal relies on AutoDetected equality (copy() implies a data class). This
                // rebuilt value must equal the entry added while it was selected.
                val temp = AutoDetected(list[selectedIndex].text, list[selectedIndex].image, true)
                tempText.value.remove(temp)
                tempTextRect.value.remove(getAutoDetectedTextRects()[selectedIndex])
            }
            textAdapter?.submitList(list.toList(), EditorListRefresher(this, list, 1))
        } else {
            AnalyticsLogger.logEvent("onSelectTextImageIssue")
        }
    }

    override fun onDetectedPortionSelected(
        clickedText: String,
        detectedObject: AutoDetected
    ) {
        // autoDetectReplica must be set before this callback runs, or the !! throws. This local
        // list shadows the field pathList, which is passed separately as this.pathList.
        val pathList = autoDetectReplica!!.paths.toCollection(ArrayList())

        val detectedList = ArrayList<AutoDetected>()
        // This is a new list holding the same AutoDetected instances, so toggling isSelected below
        // also changes detectedObjects. The notifyItemChanged call forces a rebind because the
        // items are not new objects.
        detectedList.addAll(detectedObjects)

        var selectedIndex = 0
        var isSelected = false

        // Every item whose text matches is toggled. selectedIndex ends on the last match and stays
        // 0 when nothing matches.
        for ((index, item) in detectedList.withIndex()) {
            if (item.text == clickedText) {
                item.isSelected = !item.isSelected
                isSelected = item.isSelected
                selectedIndex = index
            }
        }

        if (selectedIndex < pathList.size && selectedIndex < detectedList.size) {
            objectAdapter?.submitList(detectedList.toList())
            objectAdapter?.notifyItemChanged(selectedIndex)
            // The field pathList is filled once with one empty Path per replica path, so its
            // indexes line up with autoDetectReplica.paths and detectedObjects.
            if (this.pathList.isEmpty()) {
                repeat(pathList.size) { this.pathList.add(Path()) }
            }
            if (isSelected) {
                // Removal only works if BackStackInfo equality matches on the same index, object
                // and path that were added here.
                backStackInfos.add(
                    BackStackInfo(selectedIndex, detectedObject, pathList[selectedIndex])
                )
            } else {
                backStackInfos.remove(
                    BackStackInfo(selectedIndex, detectedObject, pathList[selectedIndex])
                )
            }

            val updateDrawing = binding.drawView.updateSelection(
                pathList[selectedIndex],
                selectedIndex,
                isSelected,
                this.pathList
            )

            // A true result is logged as a drawing issue.
            if (updateDrawing) {
                AnalyticsLogger.logEvent("DrawAutoPathIssue")
            }
        } else {
            AnalyticsLogger.logEvent("onSelectDetectedPortionIssue")
        }
    }

    override fun onStrokeCountChanged(count: Int) {
        // The remove button is shown only while at least one stroke exists.
        setRemoveButtonVisible(count > 0)
    }

    override fun onTextTouchSelected(index: Int, isForce: Boolean) {
        // A touch index outside the detected lists is logged and ignored.
        if (index >= getAutoDetectedTextImages().size || index > getAutoDetectedTextRects().size) {
            AnalyticsLogger.logEvent("onSelectingTextByTouchIssue")
            return
        }

        val list = getAutoDetectedTextImages().map { it.copy() }
        var i = 0
        for (item in list) {
            when {
                // Only the item at index changes. A forced touch selects it and a plain touch
                // deselects it.
                index == i && isForce -> {
                    item.isSelected = true
                }

                index == i -> {
                    item.isSelected = false
                }
            }
            i++
        }

        textAdapter?.submitList(list.toList(), EditorListRefresher(this, list, 0))

        if (list[index].isSelected) {
            tempText.value.add(list[index])
            tempTextRect.value.add(getAutoDetectedTextRects()[index])
        } else {
            val temp = AutoDetected(list[index].text, list[index].image, true)
            tempText.value.remove(temp)
            tempTextRect.value.remove(getAutoDetectedTextRects()[index])
        }
    }

    override fun setRemoveButtonVisible(visible: Boolean) {
        if (visible) {
            ViewHelpers.startPulseAnimation(binding.removeButton)
        } else {
            binding.removeButton.visibility = View.INVISIBLE
        }
    }

    override fun onEraseCleared(count: Int) {
        ViewHelpers.disableIcon(binding.redo)
        val hasStrokes = binding.drawView.paths.any { !it.isEraser }
        if (hasStrokes) {
            setRemoveButtonVisible(true)
            ViewHelpers.enableIcon(binding.compare)
        } else {
            // With no non-eraser strokes left, the remaining eraser paths have nothing to erase,
            // so they are dropped.
            binding.drawView.paths.clear()
            binding.drawView.invalidate()
            setRemoveButtonVisible(false)
            ViewHelpers.disableIcon(binding.compare)
        }
        // With the eraser tool active, the displayed bitmap is compared with originalBitmap to
        // decide the remove and compare state.
        if (binding.drawView.eraserTool) updateCompareState()
        // Undo is enabled only when the count is positive and non-eraser strokes remain.
        if (count > 0 && hasStrokes) ViewHelpers.enableIcon(binding.undo)
    }

    override fun onRetryClicked() {
        isDiscardReady = true
        finishEditing()
    }

    override fun onViewCreatedEverytime() {
        if (diComponent.consentManager.canRequestAds()) {
            mainActivity.loadNativeAd(
                ViewHelpers.nativeSlot,
                resources.getString(R.string.subscription_native)
            )
        }
        timerViewModel.removeTimeout.observe(
            viewLifecycleOwner,
            ObserverWrapper(1) { finished ->
                if (finished == true) showRemoveState()
            }
        )
        timerViewModel.manualTimeout.observe(
            viewLifecycleOwner,
            ObserverWrapper(1) { finished ->
                if (finished == true) showManualWorkingState()
            }
        )
        // null means nothing was found. true shows the text-search message and false the generic
        // working message.
        timerViewModel.autoTimeout.observe(
            viewLifecycleOwner,
            ObserverWrapper(1) { isText ->
                if (isText != null) showWorkingState(isText == true) else showAutoEmptyState()
            }
        )
    }

    override fun setupViews() {
        binding.editor = this

        ViewHelpers.setDisabledImage(binding.done)
        ViewHelpers.disableIcon(binding.undo)
        ViewHelpers.disableIcon(binding.redo)
        ViewHelpers.disableIcon(binding.compare)
        val bitmap = viewModel.selectedBitmap

        // The bitmap becomes the base of the edit stack. Without one, the editor closes at once.
        if (bitmap != null) {
            binding.drawView.setImageBitmap(bitmap)
            getEditStack().push(bitmap)
            binding.drawView.viewTreeObserver.addOnPreDrawListener(
                PreDrawListener(
                    this,
                    1
                )
            )
        } else {
            onTextImageSelectedFallback(resources.getString(R.string.working))
            finishEditing()
        }
        binding.drawView.setImageEditorHandler(this)
        binding.sizeText.text = binding.drawView.copyStrokeWidth.toString()
        binding.sliderView.addOnChangeListener(SliderChangeListener(this, 1))
        binding.undo.setOnClickListener(EditorClickListener(this, 0))
        binding.redo.setOnClickListener(EditorClickListener(this, 3))
        binding.brush.setOnClickListener(ExitClickListener(this, 2))
        binding.lasso.setOnClickListener(ExitClickListener(this, 3))
        binding.eraser.setOnClickListener(ExitClickListener(this, 4))
        binding.manualTool.setOnClickListener(ExitClickListener(this, 5))
        binding.autoTool.setOnClickListener(ExitClickListener(this, 6))
        binding.autoObject.setOnClickListener(EditorClickListener(this, 4))
        binding.autoText.setOnClickListener(EditorClickListener(this, 1))
        binding.removeButton.setOnClickListener(EditorClickListener(this, 2))
        binding.closeEditing.setOnClickListener(ExitClickListener(this, 0))
        e_2.A(binding.back, 2000L) { handleBackPressed() }
        binding.done.setOnClickListener(ExitClickListener(this, 1))
        binding.working.setOnClickListener(OverlayClickListener(0))
        val gestureDetector =
            GestureDetector(requireContext(), ZoomDoubleTapListener(this, 1))

        binding.touchLayer.setOnTouchListener(GestureTouchListener(gestureDetector, 1))
        binding.compare.setOnTouchListener(DrawPathTouchListener(this, 1))

        resetToolButtons()
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    /**
     * The activity's ad placeholder is hidden whenever this view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ViewHelpers.hideView(mainActivity.binding.adsPlaceHolder)
    }

    /**
     * Leaves the editor on low memory instead of keeping its bitmaps.
     */
    override fun onLowMemory() {
        showMessage(R.string.not_enough_memory)
        popDestination(R.id.action_global_editor_dest)
        super.onLowMemory()
    }

}
