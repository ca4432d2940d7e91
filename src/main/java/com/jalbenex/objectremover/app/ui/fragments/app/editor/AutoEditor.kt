/*
 * Runs the automatic removal editor: it finds objects through an uploaded detection request or
 * finds text with ML Kit on the current bitmap, lists the results in a DetectedPhotoAdapter, and
 * keeps the list, the drawView highlights and the selection collections in step as the user
 * toggles entries. userImagesList is the image history: its top is the working image used for
 * detection, mask scaling and saving, and its bottom is the bitmap pushed in setupViews, which is
 * handed back when leaving. isProcessing is set when a detection starts and blocks back navigation
 * until setWorkingState, showAutoOptions or showAutoResult clears it. The autoObject and autoText
 * controls act as two tabs, styled selected or disabled by each flow. Done leads to the save
 * screen for premium users, to a subscription offer when saveOfferDialogSlot is 1, or otherwise to
 * an interstitial request followed by a loading dialog.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import adapters.DetectedPhotoAdapter
import adcallbacks.AdCloseCallback
import app.tasks.saveInterSlot
import app.tasks.editorBannerSlot
import app.tasks.saveOfferDialogSlot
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
import androidx.navigation.fragment.navArgs
import app.util.AppHelper
import app.navigation.ExitClickListener
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetectReplica
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import com.jalbenex.objectremover.app.helpers.models.BackStackInfo
import com.jalbenex.objectremover.app.helpers.models.ClickHandlerAutoText
import com.jalbenex.objectremover.app.helpers.models.ClickHandlerObjectDetection
import com.jalbenex.objectremover.app.helpers.models.Stroke
import com.jalbenex.objectremover.app.helpers.models.sendAutoDetectRequest
import com.jalbenex.objectremover.app.helpers.utils.renderStrokes
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.EditorBaseBinding
import editorcallbacks.EditorCallbacks
import editorcallbacks.OnEditorClickListener
import callbacks.ScreenCallbacks
import app.editor.listeners.AutoEditorArgs
import app.editor.listeners.DialogAnimationListener
import app.editor.listeners.DialogOfferClickListener
import app.editor.listeners.DrawPathTouchListener
import app.editor.listeners.EditorButtonClickListener
import app.editor.listeners.GestureTouchListener
import app.editor.listeners.ListCopyRunnable
import app.editor.listeners.PreDrawListener
import app.editor.listeners.ZoomDoubleTapListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.IssueLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import app.adapter.CallbackDispatcher
import listeners.ImageEditorHandler
import okhttp3.MultipartBody
import viewmodels.TimerViewModel
import app.tasks.applyDisabledStyle
import app.tasks.applySelectedStyle
import app.tasks.buildImageAndMaskParts
import app.tasks.buildImagePart
import app.tasks.disableIcon
import app.tasks.enableIcon
import app.tasks.hideView
import app.tasks.makeLayoutInvisible
import app.tasks.makeViewInvisible
import app.tasks.setDisabledImage
import app.tasks.showLayout
import app.tasks.showView
import app.tasks.startPulseAnimation
import app.tasks.setDebouncedClickListener
import java.util.Stack
import kotlin.jvm.internal.Ref

class AutoEditor :
    BaseFragment<EditorBaseBinding>(R.layout.fragment_auto_editor),
    OnEditorClickListener,
    ImageEditorHandler,
    EditorCallbacks,
    ScreenCallbacks {

    /**
     * Subscription dialog views; they are assigned only when onDoneClicked builds the offer dialog
     * and stay null until then.
     */
    var subsTitleText: TextView? = null
    var subsDescriptionText: TextView? = null
    var subsButtonText: TextView? = null
    /**
     * Replaced with a new adapter on each cached object display in autoDetect; textAdapter is
     * likewise rebuilt by setupAdapter.
     */
    var objectAdapter: DetectedPhotoAdapter? = null
    var textAdapter: DetectedPhotoAdapter? = null
    /**
     * True while a detection request or text recognition is running; handleBack returns early
     * while it is set.
     */
    var isProcessing = false


    //lists
    var autoReplica: AutoDetectReplica? = null
    val timerViewModel: TimerViewModel by activityViewModels()
    /**
     * Cached object detections; when this is non-empty, autoDetect shows it again instead of
     * sending a new request.
     */
    var detectedObjects: ArrayList<AutoDetected> = ArrayList()
    /**
     * History of edited bitmaps; size 1 means only the starting image is present, which disables
     * compare and lets back leave without a discard prompt.
     */
    val userImagesList: Stack<Bitmap> by lazy { Stack() }
    val stackedUserImagesList: Stack<Bitmap> by lazy { Stack() }
    /**
     * One Path per detected segment, filled the first time an object is toggled and handed to
     * drawView.updateSelection.
     */
    val pathList: ArrayList<Path> = ArrayList()
    val undoPathList: ArrayList<Path> = ArrayList()
    val navArgs: AutoEditorArgs by navArgs()
    /**
     * Holds a BackStackInfo for each selected segment; it is added on selection and removed on
     * deselection by equality with a newly built entry.
     */
    val undoStack: Stack<BackStackInfo> = Stack()
    val redoStack: Stack<BackStackInfo> = Stack()
    /**
     * Parallel to autoDetectedTextImages: both selection handlers use one index into both lists,
     * so their orders must match.
     */
    val autoDetectedTextRectList: ArrayList<AutoDetectedTextRect> by lazy { ArrayList() }
    val autoDetectedTextImages: ArrayList<AutoDetected> by lazy { ArrayList() }
    /**
     * tempText and tempTextRect hold the current text selection and are always added to or removed
     * from as a pair.
     */
    val tempText: ArrayList<AutoDetected> by lazy { ArrayList() }
    val tempTextRect: Stack<AutoDetectedTextRect> by lazy { Stack() }

    /**
     * Registered while the fragment is being constructed, which is required because
     * registerForActivityResult cannot be called once the fragment is created.
     */
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        CallbackDispatcher(this, 12),
    )

    var discardPromptEnabled = true


    /**
     * Ends a detection: clears isProcessing, brings back the toolbar and close control, disables
     * both tabs, then shows the working group with a working message or, when working is false, an
     * error message. It returns at once if the fragment is not attached, since binding and
     * resources are then unusable.
     */
    fun setWorkingState(working: Boolean, editor: AutoEditor = this) {
        if (!editor.isAdded) {
            return
        }
        editor.isProcessing = false
        AppHelper.showContentWithGroup(
            editor.binding.working,
            editor.binding.workingLottie,
            editor.binding.toolsGroup,
            editor.binding.messageWorking
        )
        showLayout(editor.binding.toolbar)
        makeViewInvisible((editor.binding.back))
        showView((editor.binding.closeEditing))
        applyDisabledStyle(editor.binding.autoText, editor.binding.autoTextView)
        applyDisabledStyle(editor.binding.autoObject, editor.binding.autoObjectView)
        // The content group is shown first so the message group that follows starts from a known
        // state in either branch.
        if (working) {
            AppHelper.showMessageOnlyGroup(
                editor.binding.working,
                editor.binding.workingLottie,
                editor.binding.toolsGroup,
                editor.resources.getString(R.string.working_on_it),
                editor.binding.messageWorking
            )
        } else {
            AppHelper.showMessageOnlyGroup(
                editor.binding.working,
                editor.binding.workingLottie,
                editor.binding.toolsGroup,
                editor.resources.getString(R.string.something_went_wrong),
                editor.binding.messageWorking
            )
        }
    }

    /**
     * Hides the result list and disables both tabs; unlike the other two state methods it has no
     * attachment check, so call it only while the view exists.
     */
    fun showAutoOptions(editor: AutoEditor = this) {
        editor.isProcessing = false
        hideView(editor.binding.autoLayout)
        applyDisabledStyle(editor.binding.autoObject, editor.binding.autoObjectView)
        applyDisabledStyle(editor.binding.autoText, editor.binding.autoTextView)
        showLayout(editor.binding.toolbar)
    }

    /**
     * objectTab true marks the object tab as selected; false marks the text tab.
     */
    fun showAutoResult(objectTab: Boolean, editor: AutoEditor = this) {
        // Same attachment guard as in setWorkingState.
        if (!editor.isAdded) {
            return
        }
        editor.isProcessing = false
        showLayout(editor.binding.autoLayout)
        AppHelper.showContentWithGroup(
            editor.binding.working,
            editor.binding.workingLottie,
            editor.binding.toolsGroup,
            editor.binding.messageWorking
        )
        showLayout(editor.binding.toolbar)
        if (objectTab) {
            applyDisabledStyle(editor.binding.autoText, editor.binding.autoTextView)
            applySelectedStyle(editor.binding.autoObject, editor.binding.autoObjectView)
        } else {
            applySelectedStyle(editor.binding.autoText, editor.binding.autoTextView)
            applyDisabledStyle(editor.binding.autoObject, editor.binding.autoObjectView)
        }
        AppHelper.showMessageOnlyGroup(
            editor.binding.working,
            editor.binding.workingLottie,
            editor.binding.toolsGroup,
            editor.resources.getString(R.string.something_went_wrong),
            editor.binding.messageWorking
        )
    }

    /**
     * Compare has something to show only once an edited image sits above the starting one, i.e.
     * the stack holds at least 2 bitmaps.
     */
    fun updateCompareButton() {
        if (userImagesList.size > 1) {
            binding.compare.enableIcon()
        } else {
            binding.compare.disableIcon()
        }
    }

    /**
     * extracting text area from image and executing on an other thread
     */

    fun detectText() {
        // Any drawn strokes and the remove button are cleared before either branch runs.
        binding.drawView.clearPaths()
        makeViewInvisible(binding.removeButton)
        // Cached branch: earlier results are shown again without recognition, after every
        // selection flag on the list items, on drawView.detectedRects and in
        // drawView.selectedTexts is reset, so the list and canvas start with nothing selected.
        if (autoDetectedTextImages.size > 0) {
            val iterator = autoDetectedTextImages.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                item.isSelected = false
            }
            setupAdapter()
            textAdapter?.submitList(null)
            textAdapter?.submitList(autoDetectedTextImages)
            binding.message.text = resources.getString(R.string.auto_remove_tap_text)
            binding.drawView.useAutoText()
            val drawView = binding.drawView
            for (rect in drawView.detectedRects) {
                rect.isSelected = false
            }
            drawView.selectedTexts.clear()
            drawView.invalidate()
            applySelectedStyle(binding.autoText, binding.autoTextView)
            applyDisabledStyle(binding.autoObject, binding.autoObjectView)
            showLayout(binding.autoLayout)
            hideView(binding.messageWorking)
        } else {
            // Fresh branch: the stale list is dropped, a detecting message replaces the toolbar,
            // the autoText preference flag is stored, and recognition runs on the top bitmap.
            autoDetectedTextImages.clear()
            textAdapter?.submitList(null)
            hideView(binding.autoLayout)
            applySelectedStyle(binding.autoText, binding.autoTextView)
            applyDisabledStyle(binding.autoObject, binding.autoObjectView)
            AppHelper.showMessageWithGroup(
                binding.working,
                binding.workingLottie,
                binding.toolsGroup,
                resources.getString(R.string.detecting_text),
                binding.messageWorking
            )
            makeLayoutInvisible(binding.toolbar)
            diComponent.preferences.sharedPreferences.edit().putBoolean("autoText", true).apply()
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            // With an empty stack no recognition is started and isProcessing stays false.
            if (userImagesList.isNotEmpty()) {
                val currentBitmap = userImagesList.peek()
                // Rotation 0 treats the bitmap as already upright.
                val inputImage = InputImage.fromBitmap(currentBitmap, 0)
                // Set before the coroutine starts so a back press during recognition is ignored.
                isProcessing = true
                // processTextImage runs on the IO dispatcher, off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    processTextImage(recognizer, inputImage)
                }
            }
        }
    }

    /**
     * Renders the stroke stack at drawView's on-screen size through its matrixx, then scales the
     * result to the top image's size so mask pixels line up with image pixels; a 1080x1350 view
     * over a 2160x2700 image yields a mask doubled in both directions. It returns null when
     * renderStrokes does, and userImagesList must not be empty because Stack.peek throws on an
     * empty stack.
     */
    fun buildMaskPair(stack: Stack<Stroke>): Pair<MultipartBody.Part, MultipartBody.Part>? {
        val displayWidth = binding.drawView.width
        val displayHeight = binding.drawView.height
        val initialBitmap = renderStrokes(
            stack,
            displayWidth,
            displayHeight,
            binding.drawView.matrixx
        ) ?: return null
        val modified = Bitmap.createScaledBitmap(
            initialBitmap,
            userImagesList.peek().width,
            userImagesList.peek().height,
            true,
        )

        return requireActivity().buildImageAndMaskParts(userImagesList, modified)
    }

    /**
     * The cast selects the adapter constructor that takes EditorCallbacks; autoDetect casts to
     * OnEditorClickListener instead, so each adapter receives a different callback interface from
     * this same fragment.
     */
    fun setupAdapter() {
        textAdapter = DetectedPhotoAdapter(this as EditorCallbacks)
        binding.toolList.visibility = View.VISIBLE
        binding.toolList.adapter = textAdapter
    }

    /**
     * saveInterSlot 0 only logs the restriction, 1 disables AppHelper.isAdsEnabled and asks the
     * ads manager for the save interstitial, and any other value does nothing.
     */
    fun showInterstitialAd() {
        val ads = saveInterSlot
        if (ads != 0) {
            if (ads == 1) {
                Log.d("AdsInformation", "Call Admob Save Interstitial")
                AppHelper.isAdsEnabled = false
                diComponent.adsManager.showInterstitial(
                    activity,
                    getString(R.string.interaction_id),
                    saveInterSlot,
                    diComponent.preferences.isPremium(),
                    diComponent.internetManager.isInternetConnected(),
                    AdCloseCallback(this, 22)
                )
            }
        } else {
            Log.d("AdsInformation", "Restricted Inter Save")
        }
    }

    /**
     * Hands the top of the stack, the current edited image, to the shared view model before
     * navigating, so the stack must not be empty.
     */
    fun openSaveScreen() {
        viewModel.shouldSave.value = true
        viewModel.bitmap = userImagesList.peek()
        navigateTo(R.id.editor_fragment, R.id.action_editor_to_save)
    }

    /**
     * Ignored while detection runs; with edits present a discard sheet is shown, otherwise the
     * editor closes straight away.
     */
    fun handleBack() {
        if (isProcessing) {
            return
        }
        if (userImagesList.size > 1) {
            // The flag keeps repeated back presses from opening several discard sheets.
            // onSecondButtonClick and onFirstButtonClick set it back.
            if (discardPromptEnabled) {
                discardPromptEnabled = false
                val discardEditing = DiscardEditing()
                discardEditing.dismissCallback = this
                discardEditing.show(parentFragmentManager, "Discard")
            }
        } else {
            onBackPressedAction()
        }
    }

    /**
     * Three branches: cached detections are shown again, an offline device gets the image dialog,
     * and otherwise a new detection request is uploaded.
     */
    fun autoDetect() {
        if (detectedObjects.size > 0) {
            val iterator = detectedObjects.iterator()

            while (iterator.hasNext()) {
                val next = iterator.next()
                next.isSelected = false
            }

            objectAdapter = DetectedPhotoAdapter(this as OnEditorClickListener)
            binding.toolList.adapter = objectAdapter
            // toList() submits a separate list, so the adapter's copy is not the same instance as
            // detectedObjects.
            objectAdapter?.submitList(detectedObjects.toList())

            applySelectedStyle(binding.autoObject, binding.autoObjectView)
            applyDisabledStyle(binding.autoText, binding.autoTextView)
            makeViewInvisible(binding.removeButton)
            showLayout(binding.autoLayout)

            binding.message.text = resources.getString(R.string.select_object)

            hideView(binding.messageWorking)

            // Strokes and tool state are cleared so selecting detections starts on a clean canvas.
            binding.drawView.clearPaths()
            binding.drawView.clearTools()

        } else if (!diComponent.internetManager.isInternetConnected()) {
            AppHelper.showImageDialog(requireContext(), this)
        } else {
            applySelectedStyle(binding.autoObject, binding.autoObjectView)
            applyDisabledStyle(binding.autoText, binding.autoTextView)
            hideView(binding.undoRedoLayout)
            binding.drawView.clearPaths()
            binding.drawView.clearTools()
            diComponent.preferences.sharedPreferences.edit().putBoolean("autObject", true).apply()
            // Set before the upload; the result or error display methods clear it again.
            isProcessing = true

            hideView(binding.autoLayout)
            // Old detections are dropped before the request so a failed request leaves nothing
            // stale to reuse.
            detectedObjects.clear()
            val imagePart = requireActivity().buildImagePart(userImagesList)

            if (imagePart != null) {
                AppHelper.showMessageWithGroup(
                    binding.working,
                    binding.workingLottie,
                    binding.toolsGroup,
                    resources.getString(R.string.detecting_objects),
                    binding.messageWorking
                )

                makeLayoutInvisible(binding.toolbar)

                // The package name and a version value travel as plain-text multipart fields
                // alongside the image.
                val packageBody = "com.jalbenex.objectremover.app".toRequestBody("text/plain".toMediaTypeOrNull())
                val versionBody = "69".toRequestBody("text/plain".toMediaTypeOrNull())
                // The request runs on the IO dispatcher, off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    sendAutoDetectRequest(imagePart, packageBody, versionBody)
                }
            } else {
                // When no image part can be built, the error state is shown and isProcessing is
                // cleared.
                setWorkingState(false)
            }
        }
    }

    /**
     * Premium users save directly; otherwise saveOfferDialogSlot 1 shows the subscription offer,
     * and any other value requests an interstitial and shows the loading dialog.
     */
    fun onDoneClicked() {
        if (diComponent.preferences.isPremium()) {
            openSaveScreen()
        } else if (saveOfferDialogSlot == 1) {
            // Nothing is shown when the fragment has no context.
            context?.let { context ->
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.subs_dialog, null)
                val builder = MaterialAlertDialogBuilder(context, R.style.DialogTheme)
                    .setView(view)
                val dialog = builder.create()
                // The offer dialog cannot be dismissed with back or an outside tap, only through
                // its own controls.
                dialog.setCancelable(false)
                dialog.show()

                view.apply {
                    subsTitleText = findViewById(R.id.title_text)
                    subsDescriptionText = findViewById(R.id.description_text)
                    subsButtonText = findViewById(R.id.button_text)
                    val originalPriceTextView = findViewById<TextView>(R.id.original_price_text)
                    val discountText = findViewById<TextView>(R.id.discount_text)
                    val closeImageView = findViewById<ImageView>(R.id.close_image_view)
                    val getNowButton = findViewById<MaterialButton>(R.id.get_now_button)

                    // The two listeners pass the dialog and the fragment in opposite orders, so
                    // they use different DialogOfferClickListener constructors.
                    closeImageView.setOnClickListener(
                        DialogOfferClickListener(
                            dialog,
                            this@AutoEditor
                        )
                    )
                    getNowButton.setOnClickListener(DialogOfferClickListener(this@AutoEditor, dialog))

                    // Ref.ObjectRef boxes are mutable holders; the same two boxes are passed to
                    // SubsPriceUpdater on every price emission.
                    val originalPrice = Ref.ObjectRef<String>().apply { element = "Rs 10.00" }
                    val discountedPrice = Ref.ObjectRef<String>().apply { element = "0$" }
                    // Tied to the dialog's lifecycle so the observer stops when the dialog is
                    // dismissed. Price updates refill the open dialog.
                    diComponent.billingManager.productDetailsLiveData.observe(dialog) { price ->
                        SubsPriceUpdater(originalPriceTextView, discountedPrice, originalPrice, discountText, this@AutoEditor)(price)
                    }
                }
            }
        } else {
            showInterstitialAd()
            // The loading dialog is shown right after the interstitial request, whichever branch
            // showInterstitialAd took.
            showLoadingDialog(requireContext(), this)
        }
    }


    /**
     * firstElement is the bottom of the stack, the bitmap pushed in setupViews, so leaving hands
     * back the starting image and drops the edits; with an empty stack the view model's bitmap is
     * left as it is.
     */
    fun onBackPressedAction() {
        if (userImagesList.isNotEmpty()) {
            viewModel.bitmap = userImagesList.firstElement()
        }
        navigateTo(
            R.id.editor_fragment,
            R.id.action_back_home
        )
    }

    /**
     * Builds a non-cancelable dialog around a Lottie animation and attaches
     * DialogAnimationListener to that animation.
     */
    fun showLoadingDialog(context: Context, fragment: Fragment) {
        val layoutInflater = fragment.layoutInflater
        val view = layoutInflater.inflate(R.layout.loading_dialog, null)

        val alertDialog = MaterialAlertDialogBuilder(context, R.style.DialogTheme)
            .setView(view)
        val dialog = alertDialog.create()
        dialog.setCancelable(false)
        dialog.show()
        val aniLoadingDialog = view.findViewById<LottieAnimationView>(R.id.loading_ad_anim)
        aniLoadingDialog.addAnimatorListener(DialogAnimationListener(dialog, this, 0))
    }

    fun setPreviewBitmap(bitmap: Bitmap) {
        binding.drawView.setImageBitmap(bitmap)
    }

    override fun onSecondButtonClick() {
        discardPromptEnabled = true
    }

    /**
     * Works on copies of the text items, so the adapter receives new objects rather than the ones
     * held in autoDetectedTextImages. The entry with a matching id is toggled on the list and on
     * the canvas, and tempText and tempTextRect are updated to match.
     */
    override fun onSelectTextImage(id: String) {
        val textImages = autoDetectedTextImages.map { it.copy() }
        var selectedIndex = 0

        for ((index, item) in textImages.withIndex()) {
            if (id == item.id) {
                item.isSelected = !item.isSelected
                selectedIndex = index
                binding.drawView.selectTextAt(selectedIndex)
            }
        }
        // The item list and the rect list can differ in length, so the index must be valid in both
        // before either is read.
        if (selectedIndex >= textImages.size || selectedIndex >= autoDetectedTextRectList.size) {
            IssueLogger.log("onSelectTextImageIssue")
            return
        }

        if(textImages[selectedIndex].isSelected){
            tempText.add(textImages[selectedIndex])
            tempTextRect.add(autoDetectedTextRectList[selectedIndex])
        }else{
            // A new item is built with isSelected true so that, through AutoDetected equality, it
            // matches the copy added while the entry was selected; for example an entry added as
            // selected is removed by this value once it is deselected.
            tempText.remove(AutoDetected(textImages[selectedIndex].id, textImages[selectedIndex].image, true))
            tempTextRect.remove(autoDetectedTextRectList[selectedIndex])
        }
        textAdapter?.submitList(textImages.toList(), ListCopyRunnable(this, textImages, 1))
    }

    /**
     * Toggles the detected object whose id matches, mirrors the change on the canvas, and records
     * or removes the segment in undoStack.
     */
    override fun onSelectDetectedPortion(
        portionId: String,
        detectionResult: AutoDetected,
    ) {
        val segments = ArrayList(autoReplica!!.segments)
        val detectedItems = ArrayList<AutoDetected>()
        // detectedItems is a new list of the same objects, so flipping isSelected below also
        // changes the entries in detectedObjects.
        detectedItems.addAll(detectedObjects)
        var targetIndex = 0
        var isSelected = false

        var iteration = 0
        for (item in detectedItems) {
            val index = iteration++
            if (item.id == portionId) {
                item.isSelected = !item.isSelected
                isSelected = item.isSelected
                targetIndex = index
            }
        }
        Log.i("TOMAS", "IMAGES:" + detectedItems.size + " , Segments:" + segments.size + " , Position:" + targetIndex)
        // Logs and stops when the chosen index is missing from either the segments or the items.
        if (targetIndex >= segments.size || targetIndex >= detectedItems.size) {
            IssueLogger.log("onSelectDetectedPortionIssue")
            return
        }

        objectAdapter?.submitList(detectedItems.toList())
        // Items were changed in place, so the explicit notifyItemChanged redraws that row even
        // where a list comparison sees no difference.
        objectAdapter?.notifyItemChanged(targetIndex)

        // One path per detected segment, created on first selection
        if (pathList.isEmpty()) {
            for (i in 1..segments.size) {
                pathList.add(Path())
            }
        }
        if (isSelected) {
            // Removal builds an equal BackStackInfo from the same index, result and segment, so it
            // matches the entry added on selection.
            undoStack.add(BackStackInfo(targetIndex, detectionResult, segments[targetIndex]))
        } else {
            undoStack.remove(BackStackInfo(targetIndex, detectionResult, segments[targetIndex]))
        }
        // A true result from updateSelection is logged as an issue.
        if (binding.drawView.updateSelection(segments[targetIndex], targetIndex, isSelected, pathList)) {
            IssueLogger.log("DrawAutoPathIssue")
        }
    }

    override fun onSelectedTextCountChanged(removalCount: Int) {
        // Any count above zero shows the pulsing remove button; zero hides it.
        setRemoveButtonVisible(removalCount > 0)
    }

    /**
     * Called with a text index and whether it is being selected: it updates a copied list and the
     * paired temp selections. The list is submitted before the bounds check, so it updates even
     * when the index is missing from the rect list.
     */
    override fun onTextRectToggled(textIndex: Int, isSelecting: Boolean) {
        val textImages = autoDetectedTextImages.map { it.copy() }

        textImages.forEachIndexed { index, item ->
            if (textIndex == index && isSelecting) {
                item.isSelected = true
            } else if (textIndex == index) {
                item.isSelected = false
            }
        }
        textAdapter?.submitList(textImages.toList(), ListCopyRunnable(this, textImages, 0))
        if (textIndex >= textImages.size || textIndex >= autoDetectedTextRectList.size) {
            IssueLogger.log("onSelectingTextByTouchIssue")
            return
        }

        if(textImages[textIndex].isSelected){
            tempText.add(textImages[textIndex])
            tempTextRect.add(autoDetectedTextRectList[textIndex])
        }else{
            tempText.remove(AutoDetected(textImages[textIndex].id, textImages[textIndex].image, true))
            tempTextRect.remove(autoDetectedTextRectList[textIndex])
        }
    }

    override fun onPathCountChanged(count: Int) {
    }

    /**
     * Discard confirmed: the prompt is re-armed and the editor closes with the starting image.
     */
    override fun onFirstButtonClick() {
        discardPromptEnabled = true
        onBackPressedAction()
    }

    override fun setRemoveButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            startPulseAnimation(binding.removeButton)
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            binding.removeButton.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideView(mainActivity.binding.container)
    }

    /**
     * Shows a low-memory message and pops the editor before the default handling.
     */
    override fun onLowMemory() {
        showMessage(R.string.low_memory)
        popFrom(R.id.editor_fragment)
        super.onLowMemory()
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * The banner is requested only when online. The three timer observers are bound to
     * viewLifecycleOwner, so they are removed when the view is destroyed and registered again on
     * each new view.
     */
    override fun onViewCreatedEverytime() {
        if (diComponent.internetManager.isInternetConnected()) {
            mainActivity.showBannerAd(
                editorBannerSlot,
                resources.getString(R.string.banner_id)
            )
        }
        timerViewModel.hours.observe(viewLifecycleOwner) { TimerObserver(this)(it) }
        timerViewModel.minutes.observe(viewLifecycleOwner) { TimerDescriptionObserver(this)(it) }
        timerViewModel.seconds.observe(viewLifecycleOwner) { TimerButtonObserver(this)(it) }
    }

    /**
     * Order matters: the incoming bitmap is pushed first as the base of the history, then the
     * starting feature runs, then listeners are attached. Without a bitmap an error is shown and
     * the editor closes.
     */
    override fun setupViews() {
        binding.drawView.drawPaths = false
        binding.editor = this
        binding.done.setDisabledImage()
        viewModel.bitmap?.let { bitmap ->
            binding.drawView.setImageBitmap(bitmap)
            // This first push is the element onBackPressedAction later returns.
            userImagesList.push(bitmap)
            binding.drawView.viewTreeObserver.addOnPreDrawListener(
                PreDrawListener(
                    this,
                    0
                )
            )
        } ?: run {
            showMessage(resources.getString(R.string.something_went_wrong))
            onBackPressedAction()
        }
        binding.drawView.setImageEditorHandler(this)

        // "Auto_Object" starts object detection when online and shows the image dialog otherwise,
        // "Auto_Text" starts text detection, and any other value starts neither.
        when (navArgs.feature) {
            "Auto_Object" -> if (!diComponent.internetManager.isInternetConnected()) {
                val context = requireContext()
                AppHelper.showImageDialog(context, this)
            } else {
                autoDetect()
            }
            "Auto_Text" -> detectText()
        }
        // The 2000 ms debounce ignores repeated taps on this control within two seconds; the text
        // tab and close control use the same delay.
        setDebouncedClickListener(binding.autoObject, 2000L, ClickHandlerObjectDetection(this))

        binding.removeButton.setOnClickListener(EditorClickListener(this, 0))
        binding.undo.setOnClickListener(EditorButtonClickListener(this, 0))
        binding.redo.setOnClickListener(EditorButtonClickListener(this, 1))
        binding.compare.setOnTouchListener(
            DrawPathTouchListener(
                this,
                0
            )
        )
        setDebouncedClickListener(binding.autoText, 2000L, ClickHandlerAutoText(this))
        setDebouncedClickListener(binding.closeEditing, 2000L, AutoEditorCloseHandler(this))
        binding.back.setOnClickListener(EditorButtonClickListener(this, 2))
        binding.done.setOnClickListener(EditorButtonClickListener(this, 3))
        binding.working.setOnClickListener(ExitClickListener(0))
        // Double-tap gestures on canvasContainer go through a GestureDetector wrapped in
        // GestureTouchListener.
        GestureDetector(
            requireContext(),
            ZoomDoubleTapListener(this, 0)
        ).let { detector ->
            binding.canvasContainer.setOnTouchListener(
                GestureTouchListener(
                    detector,
                    0
                )
            )
        }
    }


}
