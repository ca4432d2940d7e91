/*
 * Runs the object-removal editor screen. It shows a picture on a draw view, lets the user mark
 * areas with brush, lasso or eraser or pick automatically detected objects and text, and sends the
 * image with a mask to a remote service. The returned image becomes the new current picture. Each
 * accepted result is pushed on editStack, whose bottom is the starting image and whose top is what
 * gets shown, masked or saved. Selections flow from adapter and draw-view callbacks into
 * backStackInfos and the temp text lists, and removeAutoObject consumes backStackInfos after a
 * successful response. The state methods restore the toolbar and clear isBusy when a wait ends or
 * a request fails.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import editorcallbacks.OnEditorClickListener
import editorcallbacks.EditorCallbacks
import callbacks.ScreenCallbacks
import listeners.ImageEditorHandler

import adapters.DetectedPhotoAdapter
import app.dispatch.TaggedDispatcher
import analytics.AnalyticsLogger
import app.util.AppHelper
import app.databinding.EditorLayoutBinding
import app.tasks.applyDisabledButtonStyle
import app.tasks.applyDisabledStyle
import app.tasks.applyEnabledButtonStyle
import app.tasks.applySelectedStyle
import app.tasks.buildImageAndMaskParts
import app.tasks.disableIcon
import app.tasks.enableIcon
import app.tasks.hideView
import app.tasks.makeViewInvisible
import app.tasks.nativeSlot
import app.tasks.setDisabledImage
import app.tasks.setEnabledIcon
import app.tasks.showLayout
import app.tasks.showView
import app.tasks.saveInterSlot
import app.tasks.saveOfferDialogSlot
import app.tasks.startPulseAnimation
import app.editor.listeners.DialogAnimationListener
import app.editor.listeners.DrawPathTouchListener
import app.editor.listeners.EditorDialogClickListener
import app.editor.listeners.EditorListRefresher
import app.editor.listeners.EditorClickListener
import app.navigation.ExitClickListener
import app.editor.listeners.GestureTouchListener
import app.editor.listeners.ObserverWrapper
import app.editor.listeners.PreDrawListener
import app.editor.listeners.SliderChangeListener
import app.editor.listeners.ZoomDoubleTapListener
import app.adapter.CallbackDispatcher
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels

import com.airbnb.lottie.LottieAnimationView
import app.tasks.setDebouncedClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.helpers.models.AutoDetectReplica
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import com.jalbenex.objectremover.app.helpers.models.BackStackInfo
import com.jalbenex.objectremover.app.helpers.models.Stroke
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral

import java.util.Stack
import okhttp3.MultipartBody
import okhttp3.RequestBody
import android.graphics.BitmapFactory
import com.jalbenex.objectremover.app.helpers.retrofit.RetrofitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Acts as the adapter listener (both the object and the text variant), the draw view's handler and
 * the screen callback target, so most UI events end up in one of this class's overrides. Methods
 * that peek editStack need setupViews to have pushed the starting bitmap first, because peek on an
 * empty Stack throws EmptyStackException.
 */
class Editor : BaseFragment<EditorLayoutBinding>(R.layout.fragment_editor), OnEditorClickListener,
    EditorCallbacks, ImageEditorHandler, ScreenCallbacks {

    var isAutoMode = false

    var isDrawing = false

    // Guards against opening the discard sheet more than once
    var isDiscardReady = true

    /**
     * Set true only when removeAutoObject starts a request. While it is true, handleBackPressed
     * returns at once. It is cleared on the success path and by each of the state methods
     * (working, remove, auto-empty and manual-working).
     */
    var isBusy = false

    /**
     * Bottom element is the bitmap loaded in setupViews, and each successful removal pushes its
     * result. A size of 1 therefore means nothing has been removed yet, which is the check used by
     * the compare, undo and back logic.
     */
    val editStack by lazy { Stack<Bitmap>() }


    var dialogPriceView: TextView? = null
    var dialogSubtitleView: TextView? = null
    var dialogTitleView: TextView? = null
    var originalBitmap: Bitmap? = null
    /**
     * Detected objects the user has currently selected, each with its index and segment. Entries
     * are added and removed by equality in onSelectDetectedPortion and moved into
     * backStackSegments after a successful removal.
     */
    val backStackInfos = Stack<BackStackInfo>()
    /**
     * Holds every selection that has already been sent for removal. The shown code only adds to
     * it, so it keeps entries from earlier removals too.
     */
    private val backStackSegments = lazy { ArrayList<BackStackInfo>() }
    var isManualMode = true

    // === Adapters ===
    var objectAdapter: DetectedPhotoAdapter? = null
    var textAdapter: DetectedPhotoAdapter? = null


    var detectedObjects = arrayListOf<AutoDetected>()
    val autoDetectedTextImages by lazy { arrayListOf<AutoDetected>() }
    val autoDetectedTextRects by lazy { arrayListOf<AutoDetectedTextRect>() }


    var autoDetectReplica: AutoDetectReplica? = null
    /**
     * One Path per replica segment, created lazily in onSelectDetectedPortion so that its indexes
     * match autoDetectReplica.segments. It is cleared after each removal so the next selection
     * rebuilds it at the new segment count.
     */
    val pathList = arrayListOf<Path>()
    /**
     * Cleared whenever a removal result is pushed, so whatever it holds never outlives the image
     * it belonged to.
     */
    val stackedUserImages = lazy { Stack<Bitmap>() }


    // === Stacks & State ===
    val tempText = lazy { arrayListOf<AutoDetected>() }
    /**
     * Parallel to tempText: each toggle adds or removes the text item and its rectangle at the
     * same index together.
     */
    val tempTextRect = lazy { Stack<AutoDetectedTextRect>() }

    val timerViewModel by activityViewModels<TimerViewModel>()

    /**
     * A field initializer, because activity-result launchers have to be registered before the
     * fragment is created. The permission result is routed to CallbackDispatcher with tag 13.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(this, 13))

    /**
     * Ends an automatic-detection wait. It clears isBusy, brings back the toolbar and close
     * button, hides the result list and message, and disables the object button. The flag only
     * chooses the message: true shows the text-finding string and false shows the generic working
     * string.
     */
    fun showWorkingState(isAutoDetection: Boolean) {
        if (!isAdded) return
        isBusy = false
        AppHelper.showContentWithTools(
            binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.autoLayout,
            binding.messageWorking
        )
        showLayout(binding.toolbar) // Show toolbar
        makeViewInvisible(binding.back)
        showView(binding.closeEditing)
        hideView(binding.recyclerAuto)
        hideView(binding.message)
        binding.autoObject.applyDisabledButtonStyle()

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

    /**
     * Used for both timeouts and every failed removal request. It hides undo, redo, compare and
     * the remove button, then restarts the remove button's pulse and clears isBusy so back presses
     * work again.
     */
    fun showRemoveState() {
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
        makeViewInvisible(binding.back)
        showView(binding.closeEditing)
        showLayout(binding.toolbar) // Show toolbar
        startPulseAnimation(binding.removeButton)

        isBusy = false
    }

    /**
     * Reached when autoTimeout delivers null. The text button is disabled and the list and message
     * are hidden, with no working message shown.
     */
    fun showAutoEmptyState() {
        if (!isAdded) return
        isBusy = false
        binding.autoText.applyDisabledButtonStyle()
        showLayout(binding.toolbar)
        hideView(binding.recyclerAuto)
        hideView(binding.message)
    }

    /**
     * Unlike showRemoveState, this restores the manual layout and makes undo, redo, compare and
     * remove visible again.
     */
    fun showManualWorkingState() {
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

        startPulseAnimation(binding.removeButton)

        AppHelper.showMessageOnly(
            binding.working,
            binding.workingLottie,
            binding.constraintLayout,
            binding.manualLayout,
            resources.getString(R.string.working),
            binding.messageWorking
        )
        showLayout(binding.toolbar)

        isBusy = false
    }

    /**
     * Returns the draw view to the pen and gives only the brush button the enabled style.
     */
    fun resetToolButtons() {
        binding.drawView.usePen()
        binding.brush.applyEnabledButtonStyle()
        binding.eraser.applyDisabledButtonStyle()
        binding.lasso.applyDisabledButtonStyle()
    }

    /**
     * Compare is enabled while any non-eraser stroke exists. Without strokes, it stays enabled
     * only if a removal has been pushed. For example, with editStack size 2 and no strokes it is
     * enabled, and with size 1 and only eraser strokes it is disabled.
     */
    fun updateCompareButton() {
        val hasUserStrokes = binding.drawView.paths.any { !it.isEraser }
        if (hasUserStrokes) {
            binding.compare.enableIcon()
        } else {
            if (editStack.size == 1) {
                binding.compare.disableIcon()
            } else {
                binding.compare.enableIcon()
            }
        }
    }

    /**
     * An empty list hides the recycler and sets the message, but the empty snapshot is still
     * submitted so the adapter drops its rows. toList gives the adapter its own copy rather than
     * the live list.
     */
    fun refreshAutoDetectList() {
        if (detectedObjects.size == 0) {
            hideView(binding.recyclerAuto)
            binding.message.text = "No Object Left"
        }
        objectAdapter?.submitList(detectedObjects.toList())
    }



    /**
     * Builds the multipart image and mask pair for a manual removal. The strokes are drawn at the
     * draw view's size through its matrix, and a null render aborts with null. The mask is then
     * scaled to the current top bitmap so that pixels line up. For example, a 1080x1350 view over
     * a 3000x3750 image yields a 3000x3750 mask.
     */
    fun createMaskPair(stack: Stack<Stroke>): Pair<MultipartBody.Part, MultipartBody.Part>? {
        val width = binding.drawView.width
        val height = binding.drawView.height
        val userMaskBitmap = renderStrokes(stack, width, height, binding.drawView.matrixx)

        if (userMaskBitmap == null) {
            return null
        }
        val resizedMask = Bitmap.createScaledBitmap(
            userMaskBitmap,
            editStack.peek().width,
            editStack.peek().height,
            true
        )
        return globalActivity.buildImageAndMaskParts(
            editStack,
            resizedMask
        )
    }

    fun setupAutoRecycler() {
        showView(binding.message)
        showView(binding.recyclerAuto)
        // The cast picks the OnEditorClickListener constructor. setupManualRecycler uses the same
        // adapter type with EditorCallbacks, and both share recyclerAuto, so the last call
        // owns it.
        objectAdapter = DetectedPhotoAdapter(this as OnEditorClickListener)
        binding.recyclerAuto.adapter = objectAdapter
    }

    /**
     * Mirrors setupAutoRecycler but passes the EditorCallbacks view of this fragment and stores
     * the adapter as textAdapter, which the text-selection methods submit to.
     */
    fun setupManualRecycler() {
        showView(binding.message)
        showView(binding.recyclerAuto)
        textAdapter = DetectedPhotoAdapter(this as EditorCallbacks)
        binding.recyclerAuto.adapter = textAdapter
    }

    fun showInterstitialAd() {
        // saveInterSlot 0 shows no ad, 1 shows the interstitial, and any other value does nothing.
        when (saveInterSlot) {
            0 -> {
                Log.d("AdsInformation", "Restricted Inter Save")

            }

            1 -> {
                Log.d("AdsInformation", "Call Admob Save Interstitial")
                // The flag is cleared before the interstitial is requested. The outcome comes back
                // through TaggedDispatcher with tag 14.
                AppHelper.isAdsEnabled = false
                diComponent.adsManager.showInterstitial(
                    activity,
                    getString(R.string.save_image),
                    saveInterSlot,
                    diComponent.preferences.isPremium(),
                    diComponent.internetManager.isInternetConnected(),
                    TaggedDispatcher(this, 14)
                )

            }

        }
    }

    /**
     * Hands the top of editStack (the latest result) to the shared view model with shouldSave set,
     * then moves to the result screen.
     */
    fun openEditedImage() {
        viewModel.shouldSave.value = true
        val edited = editStack.peek()
        viewModel.bitmap = edited
        navigateTo(
            R.id.editor,
            R.id.action_global_removedObjectResult
        )

    }

    /**
     * Asks for confirmation only when at least one removal has been pushed. With only the starting
     * image there is nothing to lose, so the editor closes directly.
     */
    fun handleBackPressed() {
        if (isBusy) return
        if (editStack.size > 1) {
            if (isDiscardReady) {
                // Cleared before showing, so repeated presses cannot stack sheets. It is set back
                // to true in onSecondButtonClick and onFirstButtonClick.
                isDiscardReady = false
                val discardDialog = DiscardEditing()
                discardDialog.dismissCallback = this
                discardDialog.show(parentFragmentManager, "Discard")
            }
        } else {
            finishEditing()
        }
    }

    /**
     * Drops all automatic-detection data and returns the screen to manual mode: manual tool
     * selected, auto tool styled as disabled, manual layout shown and the draw view set back to
     * pen drawing with no selection strokes.
     */
    fun resetDetectedState() {
        detectedObjects.clear()
        autoDetectedTextImages.clear()
        hideView(binding.message)
        hideView(binding.recyclerAuto)
        isAutoMode = false
        isManualMode = true
        isDrawing = false
        resetToolButtons()
        applySelectedStyle(
            binding.manualTool,
            binding.manualLayoutView
        )
        applyDisabledStyle(
            binding.autoTool,
            binding.autoToolView
        )
        binding.undo.visibility = View.VISIBLE
        binding.redo.visibility = View.VISIBLE
        binding.compare.visibility = View.VISIBLE
        hideView(binding.autoLayout)
        showLayout(binding.manualLayout)
        hideView(binding.messageWorking)

        // The remove button stays hidden when no strokes exist and pulses otherwise.
        if (binding.drawView.paths.size < 1) {
            makeViewInvisible(binding.removeButton)
        } else {
            startPulseAnimation(binding.removeButton)
        }
        // Runs after a delay, so the fragment may already be detached. The isAdded check keeps
        // binding from being touched then.
        FragmentGeneral.runDelayed(300L) {
            if (isAdded) binding.drawView.invalidate()
        }
        // Undo is only enabled here, never disabled, so an earlier state of the icon is kept when
        // editStack holds only the starting image.
        if (editStack.size > 1) {
            binding.undo.enableIcon()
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
        binding.autoText.applyDisabledButtonStyle()
        binding.autoObject.applyDisabledButtonStyle()
        makeViewInvisible(binding.closeEditing)
        showView(binding.back)

    }


    /**
     * Premium users go straight to the result screen. Others get either the subscription dialog or
     * an interstitial plus progress dialog, chosen by saveOfferDialogSlot.
     */
    fun saveImage() {
        if (diComponent.preferences.isPremium()) {
            openEditedImage()
        } else {
            // saveOfferDialogSlot 1 offers the subscription dialog. Any other value shows an interstitial plus
            // the progress dialog.
            if (saveOfferDialogSlot == 1) {
                context?.let { ctx ->
                    val view = layoutInflater.inflate(R.layout.subs_dialog_bottom, null)
                    val dialog = MaterialAlertDialogBuilder(ctx, R.style.TransparentAlertDialog)
                        .setView(view)
                        .create()

                    dialog.setCancelable(false)
                    dialog.show()
                    // Stored in fields so that code outside this block can update the dialog's
                    // texts after it is shown.
                    dialogTitleView = view.findViewById(R.id.subsTitle)
                    dialogPriceView = view.findViewById(R.id.actualPrice)
                    dialogSubtitleView = view.findViewById(R.id.subtitle)
                    val initialPrice = view.findViewById<TextView>(R.id.initialPrice)
                    val discount = view.findViewById<TextView>(R.id.discount)
                    val close = view.findViewById<ImageView>(R.id.close)
                    val watchAd = view.findViewById<MaterialButton>(R.id.model_button)
                    close.setOnClickListener(EditorDialogClickListener(dialog, this))
                    watchAd.setOnClickListener(EditorDialogClickListener(this, dialog))
                    // Ref holders let SubsPriceObserver write new strings that the lambda reads
                    // right after it returns. They start with fixed defaults until product details
                    // arrive.
                    val actualPrice = Ref.ObjectRef<String>().apply { element = "Rs 10.00" }
                    val discountPrice = Ref.ObjectRef<String>().apply { element = "0$" }
                    // Bound to viewLifecycleOwner. The offer's prices fill the dialog on each update.
                    diComponent.billingManager.productDetailsLiveData.observe(
                        viewLifecycleOwner,
                        ObserverWrapper(1) { price ->
                            SubsPriceObserver(initialPrice, discountPrice, actualPrice, discount, this)(price)
                            dialogPriceView?.text = actualPrice.element
                        }
                    )
                }
            } else {
                showInterstitialAd()
                showProgressDialog(requireContext(), this)
            }
        }
    }

    /**
     * Hands back the bottom of editStack (the starting image), not the edited one. An empty stack
     * leaves viewModel.bitmap as it was. Navigation to the main screen happens in both cases.
     */
    fun finishEditing() {
        if (editStack.isNotEmpty()) {
            viewModel.bitmap = editStack.firstElement()
        }
        navigateTo(
            R.id.editor,
            R.id.action_global_mainFragment
        )

    }

    /**
     * setCancelable(false) stops back presses and outside touches from closing the dialog. The
     * dialog and this fragment are passed to DialogAnimationListener, which receives the Lottie
     * animation's events.
     */
    fun showProgressDialog(context: Context, fragment: Fragment) {
        val dialogView = fragment.layoutInflater.inflate(R.layout.progress_dialog_bottom, null)
        val dialog = MaterialAlertDialogBuilder(context, R.style.TransparentAlertDialog)
            .setView(dialogView)
            .create()
        dialog.setCancelable(false)
        dialog.show()
        val lottieView = dialogView.findViewById<LottieAnimationView>(R.id.loading_animation)
        val animationListener = DialogAnimationListener(dialog, this, 1)
        lottieView.addAnimatorListener(animationListener)
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        binding.drawView.setImageBitmap(bitmap)
    }

    /**
     * sameAs compares pixels, so identical content counts as unchanged even when it is a different
     * Bitmap object. A null mBitmap leaves everything as it is. On a match, compare is disabled
     * only when no removal has been pushed.
     */
    fun updateCompareState() {
        val same = binding.drawView.mBitmap?.sameAs(originalBitmap)
        if (same != null) {
            if (same) {
                setRemoveButtonVisible(false)
                if (editStack.size == 1) {
                    binding.compare.disableIcon()
                }
            } else {
                setRemoveButtonVisible(true)
                binding.compare.enableIcon()
            }
        }
    }

    /**
     * Closes the discard sheet without leaving, so it only re-arms the guard for the next back
     * press.
     */
    override fun onSecondButtonClick() {
        isDiscardReady = true
    }

    override fun onSelectTextImage(id: String) {
        // The stored items are copied before toggling, so autoDetectedTextImages keeps its
        // prior selection state and only the submitted list changes.
        val list = autoDetectedTextImages.map { it.copy() }
        // Rows whose id matches are toggled and selected on the draw view, and the last matching
        // index decides which rectangle is added or removed below.
        var selectedIndex = 0
        for ((index, item) in list.withIndex()) {
            if (id == item.id) {
                item.isSelected = !item.isSelected
                binding.drawView.selectTextAt(index)
                selectedIndex = index
            }
        }

        if (selectedIndex < list.size && selectedIndex < autoDetectedTextRects.size) {
            if (list[selectedIndex].isSelected) {
                tempText.value.add(list[selectedIndex])
                tempTextRect.value.add(autoDetectedTextRects[selectedIndex])
            } else {
                // The probe is built from the matching id and image with true as the third
                // argument. remove only drops an entry that is equal to it.
                val temp = AutoDetected(list[selectedIndex].id, list[selectedIndex].image, true)
                tempText.value.remove(temp)
                tempTextRect.value.remove(autoDetectedTextRects[selectedIndex])
            }
            // The list is submitted together with an EditorListRefresher (tag 1) that receives the
            // same toggled list.
            textAdapter?.submitList(list.toList(), EditorListRefresher(this, list, 1))
        } else {
            AnalyticsLogger.logEvent("onSelectTextImageIssue")
        }
    }

    /**
     * Toggles one detected object. detectedList is a new ArrayList of the same AutoDetected
     * instances, so flipping isSelected here also changes the objects held in detectedObjects. The
     * local pathList copies autoDetectReplica.segments and shadows the field of the same name,
     * which is always written with this.pathList.
     */
    override fun onSelectDetectedPortion(
        clickedText: String,
        detectedObject: AutoDetected
    ) {
        val pathList = autoDetectReplica!!.segments.toCollection(ArrayList())

        val detectedList = ArrayList<AutoDetected>()
        detectedList.addAll(detectedObjects)

        var selectedIndex = 0
        var isSelected = false

        for ((index, item) in detectedList.withIndex()) {
            if (item.id == clickedText) {
                item.isSelected = !item.isSelected
                isSelected = item.isSelected
                selectedIndex = index
            }
        }

        // Both the segment copy and the object list must reach selectedIndex. For example, with 3
        // objects and 3 segments, clicking the third gives index 2 and passes. Otherwise only an
        // analytics event is logged.
        if (selectedIndex < pathList.size && selectedIndex < detectedList.size) {
            objectAdapter?.submitList(detectedList.toList())
            objectAdapter?.notifyItemChanged(selectedIndex)
            // The field pathList is filled once with one empty Path per replica path, so its
            // indexes line up with autoDetectReplica.segments and detectedObjects.
            if (this.pathList.isEmpty()) {
                repeat(pathList.size) { this.pathList.add(Path()) }
            }
            if (isSelected) {
                backStackInfos.add(
                    BackStackInfo(selectedIndex, detectedObject, pathList[selectedIndex])
                )
            } else {
                // Removal relies on BackStackInfo equality with the same index, object and segment
                // that were added on selection.
                backStackInfos.remove(
                    BackStackInfo(selectedIndex, detectedObject, pathList[selectedIndex])
                )
            }

            // A true return is logged as a drawing issue. Selection state has already been updated
            // either way.
            val updateDrawing = binding.drawView.updateSelection(
                pathList[selectedIndex],
                selectedIndex,
                isSelected,
                this.pathList
            )

            if (updateDrawing) {
                AnalyticsLogger.logEvent("DrawAutoPathIssue")
            }
        } else {
            AnalyticsLogger.logEvent("onSelectDetectedPortionIssue")
        }
    }

    override fun onSelectedTextCountChanged(count: Int) {
        setRemoveButtonVisible(count > 0)
    }

    /**
     * Called when a text rectangle is tapped on the draw view. Out-of-range indexes are logged and
     * ignored, which also keeps list[index] below within bounds, since list has the size of
     * autoDetectedTextImages.
     */
    override fun onTextRectToggled(index: Int, selected: Boolean) {
        if (index >= autoDetectedTextImages.size || index >= autoDetectedTextRects.size) {
            AnalyticsLogger.logEvent("onSelectingTextByTouchIssue")
            return
        }

        val list = autoDetectedTextImages.map { it.copy() }
        var i = 0
        for (item in list) {
            when {
                // Only the item at index changes: it is selected when selected is true and
                // deselected otherwise.
                index == i && selected -> {
                    item.isSelected = true
                }

                index == i -> {
                    item.isSelected = false
                }
            }
            i++
        }

        // Tag 0 on the refresher distinguishes this touch path from the list-click path in
        // onSelectTextImage, which uses tag 1.
        textAdapter?.submitList(list.toList(), EditorListRefresher(this, list, 0))

        if (list[index].isSelected) {
            tempText.value.add(list[index])
            tempTextRect.value.add(autoDetectedTextRects[index])
        } else {
            val temp = AutoDetected(list[index].id, list[index].image, true)
            tempText.value.remove(temp)
            tempTextRect.value.remove(autoDetectedTextRects[index])
        }
    }

    /**
     * Showing restarts the pulse animation. Hiding uses INVISIBLE, so the button keeps its layout
     * space.
     */
    override fun setRemoveButtonVisible(visible: Boolean) {
        if (visible) {
            startPulseAnimation(binding.removeButton)
        } else {
            binding.removeButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Any path change disables redo. When only eraser strokes remain, all paths are dropped and
     * redrawn empty, and remove and compare are hidden or disabled. With the eraser active,
     * updateCompareState runs afterwards and can override those buttons from a pixel comparison.
     * Undo is enabled only when count is positive and a real stroke exists.
     */
    override fun onPathCountChanged(count: Int) {
        binding.redo.disableIcon()
        val hasStrokes = binding.drawView.paths.any { !it.isEraser }
        if (hasStrokes) {
            setRemoveButtonVisible(true)
            binding.compare.enableIcon()
        } else {
            binding.drawView.paths.clear()
            binding.drawView.invalidate()
            setRemoveButtonVisible(false)
            binding.compare.disableIcon()
        }
        if (binding.drawView.eraserTool) updateCompareState()
        if (count > 0 && hasStrokes) binding.undo.enableIcon()
    }

    /**
     * Confirms discarding, so the guard is re-armed and the editor closes with the starting image.
     */
    override fun onFirstButtonClick() {
        isDiscardReady = true
        finishEditing()
    }

    /**
     * The banner is requested only when online. Each observer is bound to viewLifecycleOwner, so a
     * recreated view registers fresh ones. autoTimeout maps true to the text-finding message,
     * false to the generic message and null to the empty state.
     */
    override fun onViewCreatedEverytime() {
        if (diComponent.internetManager.isInternetConnected()) {
            mainActivity.showBannerAd(
                nativeSlot,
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
        timerViewModel.autoTimeout.observe(
            viewLifecycleOwner,
            ObserverWrapper(1) { isText ->
                if (isText != null) showWorkingState(isText == true) else showAutoEmptyState()
            }
        )
    }

    /**
     * Starts with done, undo, redo and compare disabled. The shared bitmap becomes the bottom of
     * editStack. When it is missing, a message is shown and the editor closes, although the
     * listener setup below still runs. The integer passed to each listener selects which action it
     * performs.
     */
    override fun setupViews() {
        binding.editor = this

        binding.done.setDisabledImage()
        binding.undo.disableIcon()
        binding.redo.disableIcon()
        binding.compare.disableIcon()
        val bitmap = viewModel.bitmap

        if (bitmap != null) {
            binding.drawView.setImageBitmap(bitmap)
            editStack.push(bitmap)
            binding.drawView.viewTreeObserver.addOnPreDrawListener(
                PreDrawListener(
                    this,
                    1
                )
            )
        } else {
            showMessage(resources.getString(R.string.working))
            finishEditing()
        }
        // Registers this fragment as the draw view's handler, which lets path and selection
        // changes reach the overrides above.
        binding.drawView.setImageEditorHandler(this)
        binding.strokeSizeText.text = binding.drawView.copyStrokeWidth.toString()
        binding.sliderView.addOnChangeListener(SliderChangeListener(this, 1))
        binding.undo.setOnClickListener(EditorActionListener(this, 0))
        binding.redo.setOnClickListener(EditorActionListener(this, 3))
        binding.brush.setOnClickListener(EditorClickListener(this, 2))
        binding.lasso.setOnClickListener(EditorClickListener(this, 3))
        binding.eraser.setOnClickListener(EditorClickListener(this, 4))
        binding.manualTool.setOnClickListener(EditorClickListener(this, 5))
        binding.autoTool.setOnClickListener(EditorClickListener(this, 6))
        binding.autoObject.setOnClickListener(EditorActionListener(this, 4))
        binding.autoText.setOnClickListener(EditorActionListener(this, 1))
        binding.removeButton.setOnClickListener(EditorActionListener(this, 2))
        binding.closeEditing.setOnClickListener(EditorClickListener(this, 0))
        // Back clicks within 2000 ms of each other are debounced before reaching
        // handleBackPressed.
        setDebouncedClickListener(binding.back, 2000L) { handleBackPressed() }
        binding.done.setOnClickListener(EditorClickListener(this, 1))
        binding.working.setOnClickListener(ExitClickListener(0))
        val gestureDetector =
            GestureDetector(requireContext(), ZoomDoubleTapListener(this, 1))

        // Touches on the canvas container pass through the gesture detector, where
        // ZoomDoubleTapListener handles double taps.
        binding.canvasContainer.setOnTouchListener(GestureTouchListener(gestureDetector, 1))
        binding.compare.setOnTouchListener(DrawPathTouchListener(this, 1))

        resetToolButtons()
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    /**
     * Hides the activity-level container once this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideView(mainActivity.binding.container)
    }

    /**
     * Tells the user memory is short and pops the editor off the back stack before the base
     * handling runs.
     */
    override fun onLowMemory() {
        showMessage(R.string.not_enough_memory)
        popFrom(R.id.editor)
        super.onLowMemory()
    }

    /**
     * Sends the image and mask parts with the package, version and mode fields to the remove
     * endpoint, marking the editor busy for the request. Only the UI work is moved to the main
     * dispatcher, and the request runs in the caller's context.
     */
    suspend fun removeAutoObject(
        imageAndMaskParts: Pair<MultipartBody.Part, MultipartBody.Part>,
        packagePart: RequestBody,
        versionPart: RequestBody,
        modePart: RequestBody
    ) {
        try {
            isBusy = true
            val retrofit = RetrofitProvider.service()
            val response =
                retrofit.removeObject(
                    "bearer API_TOKEN_PLACEHOLDER",
                    imageAndMaskParts.first, imageAndMaskParts.second,packagePart,versionPart,modePart
                )
            if (response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    AnalyticsLogger.logEvent("Remove_Successful_Response")
                    if (isAdded) {

                        // A missing body, or one that is no image, throws here before the stack
                        // changes, and the generic Exception branch below handles it.
                        val inputStream: InputStream = response.body()!!.byteStream()

                        val decodedBitmap = BitmapFactory.decodeStream(inputStream)!!
                        // The decoded result becomes the new top of the stack, and strokes and
                        // stacked images are cleared because they belonged to the previous image.
                        editStack.push(decodedBitmap)
                        stackedUserImages.value.clear()
                        binding.drawView.clearPaths()
                        viewModel.bitmap = decodedBitmap
                        // Set the bitmap for preview
                        setPreviewBitmap(decodedBitmap)
                        binding.done.setEnabledIcon()
                        AppHelper.showContentWithTools(
                            binding.working,
                            binding.workingLottie,
                            binding.constraintLayout,
                            binding.autoLayout,
                            binding.messageWorking
                        )
                        binding.compare.enableIcon()
                        makeViewInvisible(binding.removeButton)
                        showLayout(binding.toolbar)
                        showView(
                            binding.closeEditing
                        )
                        makeViewInvisible(
                            binding.back
                        )
                        // The current selections move into backStackSegments and backStackInfos is
                        // emptied. Each recorded segment and object is then removed from the
                        // replica and from detectedObjects. Entries from earlier calls are already
                        // gone, and ArrayList.remove of an absent element changes nothing.
                        backStackSegments.value.addAll(backStackInfos)
                        backStackInfos.removeAll(backStackInfos)
                        for (segment in backStackSegments.value) {
                            autoDetectReplica!!.segments.remove(segment.detectedItem)
                            detectedObjects.remove(segment.detectedObject)
                        }
                        // This submits the live detectedObjects list rather than a copy, and
                        // notifyDataSetChanged then redraws every row.
                        objectAdapter?.submitList(detectedObjects)
                        objectAdapter?.notifyDataSetChanged()
                        // Segment indexes have shifted after the removals, so the path list is
                        // emptied and rebuilt on the next selection.
                        pathList.clear()
                        if (detectedObjects.size==0){
                            binding.autoObject.applyDisabledButtonStyle()
                            val addedTime = getString(R.string.pricing_editor)
                            binding.message.text = addedTime
                        }
                        isBusy = false

                    }
                }
            } else {
                // A non-2xx response leaves editStack untouched and returns the screen to the
                // remove state.
                withContext(Dispatchers.Main) {
                    AnalyticsLogger.logEvent("Remove_Unsuccessful_Response")
                    Log.i("SERVER_TEST", "Server Fail")
                    // Show the error state
                    showRemoveState()
                }
            }
        }catch (e: ConnectException) {
            // Handle connection failure
            withContext(Dispatchers.Main) {
                AnalyticsLogger.logEvent("Remove_ConnectException")
                showRemoveState()
                Log.i("SERVER_TEST", "ConnectException: $e")
            }
        }catch (e: SocketTimeoutException) {
            // Handle socket timeout
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "TIMEOUT_AUTO: $e")
                AnalyticsLogger.logEvent("Remove_TIMEOUT_AUTO")
                showRemoveState()
            }
        } catch (e: IOException) {
            // Handle input/output exceptions
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "IOException: $e")
                AnalyticsLogger.logEvent("Remove_IOException")
                showRemoveState()
            }
        } catch (e: Exception) {
            // Handle other exceptions
            withContext(Dispatchers.Main) {
                Log.i("SERVER_TEST", "Exception: $e")
                AnalyticsLogger.logEvent("Remove_Exception")
                showRemoveState()
            }
        }
    }

}
