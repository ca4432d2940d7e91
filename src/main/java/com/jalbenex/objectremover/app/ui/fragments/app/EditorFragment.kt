/*
 * Loads a photo, either from a Base64 string that CameraFragment leaves in a static field or from
 * a URI passed in the navigation arguments, and shrinks it by a RAM tier. The user then marks
 * areas on it with DrawView. On apply, the marks become a black-and-white mask, and the image and
 * mask are sent as a multipart request. The returned bitmap is pushed onto undoStack, whose bottom
 * entry is the loaded image, so a size above one means there are edits; that test gates the
 * discard dialog and saving. Stroke history lives in DrawView's paths, undonePaths and
 * appliedPaths, which onUndoClicked and the upload move entries between. Dialog views are kept in
 * fields that loadNativeAd reads, so each dialog must be inflated before its ad is requested, and
 * onPause/onResume hide and restore the loading and editing state.
 */
package com.jalbenex.objectremover.app.ui.fragments.app

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.cutomview.DrawView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Stack

import ads.AdExceptionHandler
import ads.BannerAds
import base.BaseFragment
import callback.NativeAdCallback
import config.Analytics
import config.RemoteConfig
import contract.PickImageContract
import databinding.FragmentEditorBinding
import editor.EditorFragmentArgs
import listener.BannerLoadListener
import model.DrawPath
import network.RetrofitSingleton
import preload.PreloadedAds
import utils.Utils

/**
 * Registers itself with DrawView as its OnCropListener, so DrawView's stroke events drive the
 * undo/redo buttons, the apply button and the crop preview images here.
 */
class EditorFragment : BaseFragment<FragmentEditorBinding>(R.layout.fragment_editor), DrawView.OnCropListener {
    /**
     * Read only inside the loading coroutine, where isFromCamera and imageUri pick the image
     * source.
     */
    private val navArgsLazy = navArgs<EditorFragmentArgs>()
    private val bannerAdsLazy = lazy { BannerAds() }
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Picker result handler: a null URI (picker cancelled) does nothing. An OutOfMemoryError while
     * decoding shows the out-of-memory toast and leaves the editor.
     */
    private val imagePickerLauncher =
        registerForActivityResult(PickImageContract()) { uri: Uri? ->
            if (uri != null) {
                Log.i("BBC", "$uri")
                try {
                    val bitmap = Utils.getBitmapFromUri(globalContext, uri)
                    // Assigns the result even when it is null, so a failed decode also replaces
                    // any earlier image in currentBitmap.
                    bitmap.also { currentBitmap = it }
                    if (bitmap != null) {
                        Log.i("BBC", "${bitmap.width}")
                        Log.i("BBC", "${bitmap.height}")
                    } else {
                        Log.i("BBC", "$bitmap issue Exist")

                    }
                    // When decoding gave null, showLoadingDialog runs instead, which starts
                    // loading again from the navigation arguments on a background job.
                    currentBitmap?.let {
                        showBitmap(it)
                    } ?: showLoadingDialog()
                    enableBrushMode()
                    dismissLoadingDialog()
                } catch (e: OutOfMemoryError) {
                    handleOutOfMemory()
                }
            }
        }

    /**
     * Measured size of drawView, captured once by the one-shot pre-draw listener set up after the
     * image is first shown; null until then.
     */
    private var cachedWidth: Int? = null
    private var cachedHeight: Int? = null

    /**
     *  To scale images as per low device spec So it will give us performance increase but there will be minor quality loss of image
     **/
    fun scaleBitmapForDevice(deviceType: String, bitmap: Bitmap): Bitmap {
        // maxSize only decides whether an image is scaled at all; the factor itself comes from the
        // size bands below. For an unknown device type the input is returned unchanged.
        Log.i("BBC", "dEVICE tYPE: $deviceType")
        val maxSize = when (deviceType) {
            "LOW" -> 1100
            "MEDIUM" -> 1350
            "HIGH" -> 1500
            else -> return bitmap // No scaling for unknown device types
        }

        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        Log.i("BBC", "originalWidth $originalWidth")
        Log.i("BBC", "originalHeight $originalHeight")
        // Both sides must exceed 1000, so a 3000x900 panorama is never scaled, whatever the device
        // type.
        if (originalWidth > 1000 && originalHeight > 1000) {
            // On "HIGH", a 1400x1200 image is left alone because neither side exceeds 1500, while
            // on "LOW" the same image is halved to 700x600.
            if (originalWidth > maxSize || originalHeight > maxSize) {
                // Calculate the new width and height based on device type
                val newWidth: Int
                val newHeight: Int
                // Bands are checked in order, and either side falling in a band selects it. On
                // "LOW", 2000x1600 falls in the first band at 0.5 and becomes 1000x800. 4000x3000
                // skips the first band, matches the second through its height at 0.4, and becomes
                // 1600x1200. Only images with both sides above 3500 fall to the last branch at
                // 0.3; sides between maxSize and 1500 take the first band, so 1200x1200 on "LOW"
                // becomes 600x600.
                if (originalWidth in 1001..2500 || originalHeight in 1001..2500) {
                    // If the width is between 1001 and 2500, reduce by 50%
                    val scaleFactor = 0.5f
                    newWidth = (originalWidth * scaleFactor).toInt()
                    newHeight = (originalHeight * scaleFactor).toInt()
                } else if (originalWidth in 2501..3500 || originalHeight in 2501..3500) {
                    // If the width is between 2501 and 3500, reduce by 60%
                    val scaleFactor = 0.4f
                    newWidth = (originalWidth * scaleFactor).toInt()
                    newHeight = (originalHeight * scaleFactor).toInt()
                } else {
                    // Otherwise, reduce by 70%
                    val scaleFactor = 0.3f
                    newWidth = (originalWidth * scaleFactor).toInt()
                    newHeight = (originalHeight * scaleFactor).toInt()
                }

                // Filtering is on, so the downscale is smoothed. The result is a new bitmap, and
                // the caller replaces currentBitmap with it.
                return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            }
        }
        return bitmap
    }

    /**
     * Latest decoded and scaled image. uploadMaskAndImage scales the mask to its size, but uploads
     * the top of undoStack as the image.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Each dialog has a single field, so opening it again replaces the reference and only the
     * newest instance can be dismissed through it.
     */
    private var loadingDialog: AlertDialog? = null
    private var discardDialog: AlertDialog? = null
    /**
     * The three view fields for the discard, saving and editing dialogs are where loadNativeAd
     * looks for the ad container, keyed by its which argument.
     */
    private var discardDialogView: View? = null
    private var savingDialog: AlertDialog? = null
    private var savingView: View? = null
    private var slowInternetDialog: AlertDialog? = null
    private var serverErrorDialog: AlertDialog? = null
    private var noInternetDialog: AlertDialog? = null
    private var editingView: View? = null
    private var editingDialog: AlertDialog? = null
    /**
     * Set inside the loading coroutine only when a context is available, and read right after for
     * scaling.
     */
    private lateinit var deviceType: String
    private lateinit var paint: Paint
    /**
     * Background loading job. onPause cancels it, and onResume starts loading again when it finds
     * it cancelled.
     */
    private var dataJob: Job? = null
    private var isPurchased = false
    /**
     * Counts saves toward an interstitial; onSaveClicked compares it with
     * RemoteConfig.interEditorCounter and resets it to 0 on a match.
     */
    private var interstitialCounter = 0
    private var lastActionTime: Long = 0
    /**
     * True from the moment the request starts until success or showErrorDialog, so onResume can
     * show the editing dialog again.
     */
    private var isApiRunning: Boolean = false

    /**
     * Low memory is handled like a decode failure: toast, close the loading dialog, leave the
     * editor.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        handleOutOfMemory()
    }

    /**
     * Shown bitmaps in order. The loaded image is pushed once and every successful apply pushes
     * its result; undo pops only while more than one remains, so the base image stays.
     */
    private var undoStack: Stack<Bitmap> = Stack()
    /**
     * Receives bitmaps popped by undo; onPathAdded clears it once a new stroke is drawn.
     */
    private var redoStack: Stack<Bitmap> = Stack()

    init {
        paint = Paint()
    }

    /**
     * Shows a non-cancelable loading dialog when a context exists, then decodes, scales and
     * displays the image on a background job stored in dataJob.
     */
    private fun showLoadingDialog() {
       context?.let {
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.loading_dialog, null)

            val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                .setView(dialogLayout)

            loadingDialog = alertDialogBuilder.create()

            loadingDialog?.setCancelable(false)
            loadingDialog?.show()
        }
        dataJob = CoroutineScope(Dispatchers.IO).launch {
            // The camera image takes priority only when the arguments say so and the static
            // hand-off field still holds data; it is copied into encodedImage and the source is
            // cleared.
            if (navArgsLazy.value.isFromCamera && CameraFragment.capturedImage != null) {
                encodedImage = CameraFragment.capturedImage
                CameraFragment.capturedImage = null
                try {
                    val base64EncodedBitmap = encodedImage!!

                    // Decode the Base64 string into a byte array
                    val byteArray = android.util.Base64.decode(base64EncodedBitmap, android.util.Base64.DEFAULT)

                    // Decode the byte array into a Bitmap
                    currentBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                } catch (e: Exception) {
                    handleOutOfMemory()
                    return@launch
                }
            } else if (navArgsLazy.value.imageUri != null) {
                val imageUriString = navArgsLazy.value.imageUri
                val imageUri = imageUriString?.toUri()

                // Now you have the URI, you can decode the bitmap
                imageUri?.let {
                    try {
                        currentBitmap = Utils.getBitmapFromUri(globalContext, it)
                    } catch (e: OutOfMemoryError) {
                        handleOutOfMemory()
                        return@launch
                    }
                }

            }
            // Any path that leaves no bitmap ends here: out-of-memory toast and back navigation.
            if (currentBitmap == null) {
                handleOutOfMemory()
                return@launch
            }
            if (context == null){
                handleOutOfMemory()
                return@launch
            }
            context?.let {
                // RAM tiers: up to 2.0 is "LOW", above 2.0 up to 4.0 is "MEDIUM", anything larger
                // is "HIGH". For example, 3.0 gives "MEDIUM", so maxSize is 1350. A
                // NumberFormatException from the conversion falls back to "LOW".
                deviceType =try {
                    val deviceRamSize = Utils.getTotalRam(it).toFloat().toDouble()
                    when {
                        deviceRamSize <= 2.0 -> "LOW"
                        deviceRamSize > 2.0 && deviceRamSize <= 4.0 -> "MEDIUM"
                        else -> "HIGH"
                    }
                }catch (e : NumberFormatException){
                    "LOW"
                }
                try {
                    currentBitmap = scaleBitmapForDevice(deviceType, currentBitmap!!)
                    Log.i("BBC", "Width: ${currentBitmap!!.width}")
                    Log.i("BBC", "Height: ${currentBitmap!!.height}")
                }catch (e: OutOfMemoryError) {
                    navigateBack(R.id.fragmentEditor)
                }
            }
            // Views and binding are touched only on the main thread, so display work switches
            // there.
            withContext(Dispatchers.Main) {
                val bitmap = currentBitmap
                // Only a bitmap with non-zero size is shown and becomes the base entry of
                // undoStack; otherwise the dialog is just dismissed.
                if (bitmap != null && bitmap.width > 0 && currentBitmap!!.height > 0) {
                    binding.drawView.setImageBitmap(currentBitmap!!)
                    undoStack.push(currentBitmap)
                    // Runs on the first frame after layout to record drawView's measured size,
                    // then removes itself so it fires once.
                    binding.drawView.viewTreeObserver.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            cachedWidth = binding.drawView.measuredWidth
                            cachedHeight = binding.drawView.measuredHeight
                            binding.drawView.viewTreeObserver.removeOnPreDrawListener(this)
                            return true
                        }
                    })
                    enableBrushMode()
                }
                dismissLoadingDialog()

            }
        }.also {
            it.start()
        }
    }

    /**
     * Undo and redo become INVISIBLE and keep their layout space, while the apply button is GONE.
     */
    private fun hideEditorControls() {
        binding.undo.visibility = View.INVISIBLE
        binding.redo.visibility = View.INVISIBLE
        binding.btnApplyEditing.visibility = View.GONE
    }

    /**
     * Builds a mask from the current strokes, uploads it with the image, and on success pushes the
     * returned bitmap and moves the strokes into the applied history. Any failure goes to
     * showErrorDialog. With no strokes it does nothing.
     */
    private fun uploadMaskAndImage() {
        if (binding.drawView.paths.isEmpty()) {
            return
        }
        // The base is the newest image on undoStack, so repeated applies build on the previous
        // result rather than the original.
        val base = undoStack.peek() ?: return
        // The mask is drawn at the view's size and scaled to the image size further down.
        val maskWidth: Int = binding.drawView.width
        val maskHeight: Int = binding.drawView.height
        paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.GREEN
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.alpha = 255

        // Black background; brush strokes are painted white at their own width, lasso paths are
        // filled white, and eraser strokes are painted black. Paths are drawn in order, so an
        // eraser stroke over an earlier brush stroke turns that area back to black.
        val maskBitmap = Bitmap.createBitmap(
            maskWidth,
            maskHeight,
            Bitmap.Config.ARGB_8888
        )
        if (maskBitmap != null) {
            val maskCanvas = Canvas(maskBitmap!!)
            maskCanvas.drawColor(Color.BLACK)
            for (d in binding.drawView.paths) {

                paint.strokeWidth = d.strokeWidth
                paint.style = Paint.Style.STROKE

                if (d.isEraser) {
                    paint.color = Color.BLACK
                } else if (d.isLasso) {
                    paint.color = Color.WHITE
                    paint.style = Paint.Style.FILL
                    paint.strokeWidth = 0F
                } else {
                    paint.color = Color.WHITE
                }
                paint.alpha = 255
                if (d.isLasso) {
                    maskCanvas.drawPath(d.path, paint)
                } else {
                    maskCanvas.drawPath(d.path, paint)
                }
            }
            maskCanvas.drawBitmap(maskBitmap!!, 0F, 0F, paint)
        }

        maskBitmap ?: return
        // The mask is stretched to the image's width and height, each axis on its own; for
        // example, a 1080x1440 view mask becomes 1000x800 for a 1000x800 image.
        val scaledMask = Bitmap.createScaledBitmap(maskBitmap, currentBitmap!!.width, currentBitmap!!.height, true)

        val baseFile = Utils.saveBitmapToFile(
            globalContext,
            base,
            "image.jpeg",
            100
        )
        val maskFile = Utils.saveBitmapToFile(
            globalContext,
            scaledMask,
            "mask.jpeg",
            10
        )
        val mType = "image/*".toMediaTypeOrNull()
        val reqFile: RequestBody = baseFile.asRequestBody(mType)


        val baseFilePart = MultipartBody.Part.createFormData("image", baseFile.name, reqFile)
        val maskReqFile: RequestBody = maskFile.asRequestBody("image/*".toMediaTypeOrNull())
        val maskFilePart = MultipartBody.Part.createFormData("mask", maskFile.name, maskReqFile)

        // editingView must be set before loadNativeAd("Editing"), which looks up its ad container
        // through that field.
        context?.let {
            val inflater = layoutInflater
            editingView = inflater.inflate(R.layout.editing_dialog, null)

            val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                .setView(editingView)

            editingDialog = alertDialogBuilder.create()

            editingDialog?.setCancelable(false)
            editingDialog?.show()
            coroutineScope.launch{
                Log.e("Ads", "bannerNative: hit")
            }

            loadNativeAd("Editing")

        }
        // Controls stay hidden while the request runs; success restores undo/redo without the
        // apply button, and the error dialog restores them with it.
        hideEditorControls()
        // The request runs in a scope not bound to the fragment, so results are checked against
        // isAdded before the views are used.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Analytics.logEvent("G5_HIT_API")
                isApiRunning = true
                val response =
                    RetrofitSingleton.getApi().removeObject(baseFilePart, maskFilePart)
                if (response.code() in 200..299) {
                    Analytics.logEvent("G5_SUCCESS")
                    withContext(Dispatchers.Main) {
                        isApiRunning = false
                        if (isAdded) {
                            val inpaintedImage =
                                BitmapFactory.decodeStream(response.body()!!.byteStream())
                            // Pushing the result raises undoStack above one, which enables saving
                            // and the discard prompt on back.
                            undoStack.push(inpaintedImage)

                            // Move the drawn paths into the applied history
                            val drawView = binding.drawView
                            // Pending strokes move onto appliedPaths so undo can bring them back.
                            // The in-progress currentPath is added too, with brushSize for lasso
                            // and brush and a width of 5 in eraser mode.
                            drawView.undonePaths.clear()
                            for (d in drawView.paths) {
                                drawView.appliedPaths.push(d)
                            }
                            if (drawView.isLassoMode) {
                                drawView.appliedPaths.push(DrawPath(drawView.brushSize, drawView.currentPath!!, true, false))
                            } else if (drawView.isEraserMode) {
                                drawView.appliedPaths.push(DrawPath(5, drawView.currentPath!!, false, false))
                            } else if (drawView.isBrushMode) {
                                drawView.appliedPaths.push(DrawPath(drawView.brushSize, drawView.currentPath!!, false, false))
                            }
                            drawView.paths.removeAll(drawView.paths)
                            drawView.invalidate()

                            showBitmap(inpaintedImage)
                            dismissLoadingDialog()
                            if (isAdded)
                                editingDialog?.dismiss()
                            // Show editor controls when inpainting is complete
                            showEditorControls(false)
                        }
                    }
                } else {

                    // A non-2xx status reaches the server-error dialog, whose retry sends the same
                    // strokes again.
                    Analytics.logEvent("G5_FAILURE")
                    // Report abnormal status codes
                    withContext(Dispatchers.Main) {

                        showErrorDialog(
                            Exception("Abnormal API Response${response.message()}"),
                            "Abnormal API Response", false
                        )
                    }
                }
            } catch (e: ConnectException) {
                // ConnectException and SocketTimeoutException are subclasses of IOException, so
                // they must be caught before the IOException clause to get their own events; only
                // a timeout opens the slow-internet dialog.
                Analytics.logEvent("G5_CONNECTION_EXCEPTION")

                withContext(Dispatchers.Main) {

                    showErrorDialog(e, "Connection Exception", false)
                }

            } catch (e: SocketTimeoutException) {
                Analytics.logEvent("G5_TIMEOUT_EXCEPTION")
                withContext(Dispatchers.Main) {

                    showErrorDialog(e, "G5_TIMEOUT_EXCEPTION", true)
                }

            } catch (e: IOException) {
                Analytics.logEvent("G5_IO_Exception")

                withContext(Dispatchers.Main) {

                    showErrorDialog(e, "Exception type ${e::class.java.simpleName}", false)
                }

            } catch (e: Exception) {
                Analytics.logEvent("G5_Exception")
                withContext(Dispatchers.Main) {

                    showErrorDialog(e, "Exception type ${e::class.java.simpleName}", false)
                }

            }
        }

    }

    /**
     * The only button on this dialog leaves the editor.
     */
    private fun showNoInternetDialog() {
        context?.let {
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.no_internet_dialog, null)

            val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                .setView(dialogLayout)

            noInternetDialog = alertDialogBuilder.create()
            val btnExit = dialogLayout.findViewById<MaterialButton>(R.id.btnExitDialogExit)

            noInternetDialog?.setCancelable(false)
            noInternetDialog?.show()


            btnExit.setOnClickListener {
                navigateBack(R.id.fragmentEditor)
            }

        }
    }

    /**
     * Runs only while attached. It clears isApiRunning, restores the controls with the apply
     * button, and closes the editing and loading dialogs. A timeout opens the slow-internet
     * dialog, whose button leaves the editor; any other error opens the server-error dialog with
     * try-again and cancel, and the exception is logged.
     */
    private fun showErrorDialog(e: Exception, s: String, connectionTimeOut: Boolean) {
        Log.i("BBC", s)
        isApiRunning = false
        if (isAdded) {
            showEditorControls(true)
            if (isAdded) {

                editingDialog?.dismiss()
            }

            dismissLoadingDialog()
            if (connectionTimeOut)
                context?.let {
                    val inflater = layoutInflater
                    val dialogLayout = inflater.inflate(R.layout.slow_internet_dialog, null)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                        .setView(dialogLayout)

                    // Create the dialog and show it
                    slowInternetDialog = alertDialogBuilder.create()
                    val btnTryAgain = dialogLayout.findViewById<MaterialButton>(R.id.btnExitDialogExit)
                    slowInternetDialog?.setCancelable(false)
                    slowInternetDialog?.show()


                    btnTryAgain.setOnClickListener {
                        slowInternetDialog?.dismiss()
                        navigateBack(R.id.fragmentEditor)
                    }
                }
            else
                context?.let {
                    val inflater = layoutInflater
                    val dialogLayout = inflater.inflate(R.layout.dialog_server_error, null)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                        .setView(dialogLayout)

                    // Create the dialog and show it
                    serverErrorDialog = alertDialogBuilder.create()
                    val btnTryAgain = dialogLayout.findViewById<MaterialButton>(R.id.try_again)
                    val btnCancel = dialogLayout.findViewById<MaterialButton>(R.id.cancel)
                    serverErrorDialog?.setCancelable(false)
                    serverErrorDialog?.show()

                    btnTryAgain.setOnClickListener {
                        serverErrorDialog?.dismiss()
                        // Retry works because drawView.paths is emptied only on success, so the
                        // same strokes are uploaded again.
                        uploadMaskAndImage()
                        showEditorControls(false)
                    }

                    btnCancel.setOnClickListener {
                        serverErrorDialog?.dismiss()
                        showEditorControls(true)
                    }
                }
            Analytics.logException("Exception $e", e)
        }


    }

    private fun handleOutOfMemory() {
        showToast(R.string.out_of_memory)
        dismissLoadingDialog()
        navigateBack(R.id.fragmentEditor)
    }

    override fun onBackClicked() {
        // More than one bitmap means at least one applied edit, so the user is asked before
        // leaving; otherwise the editor closes at once.
        if (undoStack.size > 1) {
            showDiscardDialog()
        } else {
            navigateBack(R.id.fragmentEditor)
        }
    }


    override fun onBackPressed() {
        if (undoStack.size > 1) {
            showDiscardDialog()
        } else {
            navigateBack(R.id.fragmentEditor)
        }
    }

    /**
     * Skip leaves without saving, and the next button runs onSaveClicked. discardDialogView is set
     * before loadNativeAd("Discard") reads it.
     */
    private fun showDiscardDialog() {
        context?.let {
            val inflater = layoutInflater
            discardDialogView = inflater.inflate(R.layout.dialog_discard_editing, null)

            val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                .setView(discardDialogView)

            discardDialog = alertDialogBuilder.create()

            discardDialog?.setCancelable(false)
            discardDialog?.show()
            discardDialogView?.let {
                val btnSkip = it.findViewById<MaterialButton>(R.id.skip)
                btnSkip?.setOnClickListener {
                    discardDialog?.dismiss()
                    navigateBack(R.id.fragmentEditor)
                }
            }
            discardDialogView?.let {
                val btnNext = it.findViewById<MaterialButton>(R.id.next)
                btnNext?.setOnClickListener {
                    discardDialog?.dismiss()
                    onSaveClicked()
                }
            }
            loadNativeAd("Discard")

        }

    }

    /**
     * Undo and redo are always made visible; the apply button is shown only when the argument is
     * true and is never hidden here.
     */
    fun showEditorControls(clearAllVisibilty: Boolean){
        binding.undo.visibility = View.VISIBLE
        binding.redo.visibility = View.VISIBLE
        if (clearAllVisibilty){

            binding.btnApplyEditing.visibility = View.VISIBLE
        }

    }

    private fun onSaveClicked() {
        // At least two bitmaps are needed, meaning at least one applied edit.
        if (undoStack.isEmpty()|| undoStack.size < 2){
            showToast(R.string.no_editing_yet)
            return
        }
        Analytics.logEvent("Save_Image")

        /*
         In App Ads Implementation
        */
        //Make Save Click Action For Splash Interstitial
        interstitialCounter += 1
        Log.i("Ads", "rcvInterEditorCounter:${RemoteConfig.interEditorCounter}")
        if (RemoteConfig.interEditorCounter == interstitialCounter) {
            if (isAdded) {
                when (RemoteConfig.interEditorEnable) {
                    0 -> {
                        Log.d("AdsInformation", "Restricted")
                    }
                    1 -> {
                        Log.d("AdsInformation", "Call Admob Splash Interstitial")
                        appContainer.interstitialAds.showInterstitial(
                            activity,
                            getString(R.string.admob_interstitial_editor_ids),
                            RemoteConfig.interEditorEnable,
                            isPurchased,
                            appContainer.networkHelper.isConnected()
                        ) {
                            dismissLoadingDialog()
                        }
                    }
                }
            }
            interstitialCounter = 0
        }
        context?.let {
            val inflater = layoutInflater
            savingView = inflater.inflate(R.layout.saving_dialog, null)

            // When the saving animation ends, the dialog closes and the editor navigates back.
            val lottieAnimationView: LottieAnimationView? = savingView?.findViewById(R.id.saving)
            lottieAnimationView?.playAnimation()
            lottieAnimationView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    savingDialog?.dismiss()
                    navigateBack(R.id.fragmentEditor)
                }
            })

            val alertDialogBuilder = MaterialAlertDialogBuilder(it)
                .setView(savingView)

            savingDialog = alertDialogBuilder.create()

            savingDialog?.setCancelable(false)
            savingDialog?.show()
            loadNativeAd("Saving")
        }

        // Disabled here and enabled again in onResume.
        binding.btnApplyEditing.isEnabled = false
    }

    private fun showBitmap(bitmap: Bitmap) {
        binding.drawView.setImageBitmap(bitmap)
    }


    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        binding.setFragment(this)
        // Releasing the slider redraws drawView, and each value change sets brushSize by
        // truncation, so 23.7 becomes 23.
        binding.brushSizeSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) = Unit

            override fun onStopTrackingTouch(slider: Slider) {
                binding.drawView.invalidate()
            }
        })
        binding.brushSizeSlider.addOnChangeListener { _, value, _ ->
            binding.drawView.brushSize = value.toInt()
        }
        // Loading starts as soon as the views are set up.
        showLoadingDialog()
        binding.drawView.setOnCropListener(this)
        context?.let {
            // The purchased flag, false by default, is passed to every ad call in this screen.
            val sharedPref = it.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
            isPurchased = sharedPref.getBoolean("purchased", false)
        }
        // The overlay consumes every touch, so views beneath it never receive them.
        binding.overlay.setOnTouchListener { _, _ -> true }
    }

    private fun setEraserInactive() {
        tintCompoundDrawables(binding.eraser, R.color.darkerGray)
        binding.eraser.setTextColor(ContextCompat.getColor(globalContext, R.color.darkerGray))
    }

    private fun setLassoInactive() {
        tintCompoundDrawables(binding.lasso, R.color.darkerGray)
        binding.lasso.setTextColor(ContextCompat.getColor(globalContext, R.color.darkerGray))
    }

    private fun setBrushInactive() {
        tintCompoundDrawables(binding.brush, R.color.darkerGray)
        binding.brush.setTextColor(ContextCompat.getColor(globalContext, R.color.darkerGray))

    }

    /**
     * SRC_IN keeps each drawable's shape and alpha but replaces its colour; null slots among the
     * four compound drawables are skipped.
     */
    private fun tintCompoundDrawables(textView: TextView, colorResId: Int) {
        val drawables = textView.compoundDrawables
        for (drawable in drawables) {
            if (drawable != null) {
                val color = ContextCompat.getColor(textView.context, colorResId)
                drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Makes brush the only active tool: brush highlighted, eraser and lasso greyed, and the three
     * DrawView mode flags set so only isBrushMode is true.
     */
    private fun enableBrushMode() {
        binding.brushSizeSlider.visibility = View.VISIBLE
        tintCompoundDrawables(binding.brush, R.color.primary_100)
        binding.brush.setTextColor(ContextCompat.getColor(globalContext, R.color.primary_100))
        setEraserInactive()
        setLassoInactive()
        binding.drawView.isBrushMode = true
        binding.drawView.isEraserMode = false
        binding.drawView.isLassoMode = false
        // Reset the drawing paint back to plain stroke drawing
        binding.drawView.paint.color = Color.RED
        binding.drawView.paint.color = Color.TRANSPARENT
        binding.drawView.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        binding.drawView.paint.style = Paint.Style.STROKE
        binding.drawView.paint.strokeWidth = 0F
        binding.drawView.paint.style = Paint.Style.FILL
        binding.drawView.paint.xfermode = null
        binding.drawView.paint.style = Paint.Style.STROKE
        binding.drawView.paint.xfermode = null
        binding.toolName.visibility = View.VISIBLE
        binding.toolName.text = resources.getString(R.string.editor_brush)
    }

    /**
     * With pending strokes, removes the last one, plus the one below it when the last is not
     * marked single, and pushes them onto undonePaths. With no pending strokes, it restores
     * applied strokes and steps the bitmap back one apply.
     */
    fun onUndoClicked() {
        val drawView = binding.drawView
        val restoredFromHistory: Boolean
        if (drawView.paths.isNotEmpty()) {
            val last = drawView.paths.pop()
            drawView.undonePaths.push(last)
            if (!last.isSingle) {
                val linked = drawView.paths.pop()
                drawView.undonePaths.push(linked)
            }
            drawView.invalidate()
            drawView.onCropListener?.onPathUndone()
            restoredFromHistory = false
        } else {
            if (drawView.appliedPaths.isNotEmpty()) {
                drawView.isRestoring = true
                val duplicateList = ArrayList<DrawPath>()
                duplicateList.addAll(drawView.appliedPaths)
                // Walk back through the applied history until the previous action
                for (i in duplicateList.lastIndex downTo 0) {
                    val d = duplicateList[i]
                    val isSingle = d.isSingle
                    if (!isSingle && drawView.skipCount > 0) {
                        break
                    }
                    if (!isSingle) {
                        if (drawView.skipCount == 0) {
                            drawView.skipCount++
                        }
                    }
                    drawView.appliedPaths.remove(d)
                    if (d.isSingle) {
                        drawView.paths.add(d)
                    } else {
                        drawView.undonePaths.add(d)
                    }
                }
                drawView.paths.reverse()
                drawView.skipCount = 0
                drawView.invalidate()
                drawView.onCropListener?.onPathUndone()
            }
            restoredFromHistory = true
        }
        // The flag is set even when appliedPaths was empty. With undoStack [original, result], the
        // result moves to redoStack and the original is shown; with a single entry, the base is
        // shown again.
        if (restoredFromHistory && undoStack.size > 1) {
            val bitmap = undoStack.pop()
            val previous = undoStack[undoStack.size - 1]
            redoStack.push(bitmap)
            showBitmap(previous)
        } else if (undoStack.size == 1) {
            showBitmap(undoStack.peek())
        }
        val paths = binding.drawView.paths
        // The apply button is shown exactly when strokes are pending.
        if (paths.size == 0) {
            binding.btnApplyEditing.visibility = View.GONE
        } else {
            binding.btnApplyEditing.visibility = View.VISIBLE
        }
        val undonePaths = binding.drawView.undonePaths
        // Both buttons are enabled when strokes are pending and some are undone. Undo is disabled
        // only when nothing is pending and only the base bitmap is left; in any other case the
        // buttons are left as they were.
        if (paths.size > 0 && undonePaths.size > 0) {
            enableRedo()
            enableUndo()
        } else if (paths.size == 0 && undoStack.size == 1) {
            binding.undo.setImageResource(R.drawable.ic_undo_deactive)
            binding.undo.isEnabled = false
            enableRedo()
        }
    }

    /**
     * Only one preview slot is visible at a time: the end slot while erasing, the start slot
     * otherwise.
     */
    override fun onCropPreview(crop: Bitmap, isErasing: Boolean) {
        if (isErasing){
            binding.cropPreviewStart.visibility = View.GONE
            binding.cropPreviewEnd.visibility = View.VISIBLE
            binding.cropPreviewEnd.setImageBitmap(crop)
        }else{
            binding.cropPreviewStart.visibility = View.VISIBLE
            binding.cropPreviewEnd.visibility = View.GONE
            binding.cropPreviewStart.setImageBitmap(crop)
        }

    }

    override fun onDrawingChanged(isErasing: Boolean, list: Stack<DrawPath>) {
        // Controls are hidden during erasing, and shown with the apply button once at least one
        // stroke exists.
        if (isErasing) hideEditorControls() else if (list.size > 0) showEditorControls(true)

    }

    override fun onPathAdded() {
        // A new stroke invalidates bitmaps that undo set aside.
        redoStack.clear()
    }

    override fun onCropFinished() {
        binding.cropPreviewStart.visibility = View.GONE
        binding.cropPreviewEnd.visibility = View.GONE
        enableUndo()

    }

    /**
     * Requested only while attached; the purchase flag, connectivity and remote switch go to the
     * banner loader.
     */
    override fun loadBannerAd() {
        if (isAdded) {
            bannerAdsLazy.value.loadBanner(
                activity,
                binding.adsBannerPlaceHolder,
                getString(R.string.admob_banner_editor_id),
                RemoteConfig.bannerEditorEnable,
                isPurchased,
                appContainer.networkHelper.isConnected(),
                BannerLoadListener()
            )
        }
    }

    override fun onPathUndone() {
        enableRedo()
    }

    override fun onRedoEmpty() {
        disableRedo()
    }

    private fun disableRedo() {
        binding.redo.setImageResource(R.drawable.ic_redo_deactive)
        binding.redo.isEnabled = false
    }

    private fun enableUndo() {
        binding.undo.setImageResource(R.drawable.ic_undo_active)
        binding.undo.isEnabled = true
    }

    private fun enableRedo() {
        binding.redo.setImageResource(R.drawable.ic_redo_active)
        binding.redo.isEnabled = true
    }

    /**
     * The dialogs are dismissed and the banner destroyed while binding is still reachable, before
     * the base class's teardown runs.
     */
    override fun onDestroyView() {
        discardDialog?.dismiss()
        dismissLoadingDialog()
        bannerAdsLazy.value.destroy()
        binding.adsBannerPlaceHolder.visibility = View.GONE

        super.onDestroyView()
    }

    override fun onResume() {
        // isLoadingDialogShowing holds the job's cancelled state. A job that finished before
        // onPause cancelled it is not cancelled, so loading starts again only if the screen was
        // paused mid-load.
        dataJob?.let {
            val isLoadingDialogShowing = it.isCancelled

            if (isLoadingDialogShowing) {
                showLoadingDialog()
            }

        }
        // Brings back the editing dialog that onPause dismissed while the request was still
        // running.
        if (isApiRunning) {

            editingDialog?.show()

        }
        // Re-enables the apply button that onSaveClicked disabled.
        if (isAdded)
            binding.btnApplyEditing.isEnabled = true
        // The banner area shows only when online and the remote switch is 1; onDestroyView hides
        // it again.
        if (appContainer.networkHelper.isConnected() && RemoteConfig.bannerEditorEnable == 1)
            binding.adsBannerPlaceHolder.visibility = View.VISIBLE
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the ad held in appContainer.nativeAds, so a later loadNativeAd finds none and
        // loads a new one.
        appContainer.nativeAds.nativeAd = null

    }

    override fun onPause() {
        // Dialogs are closed and loading is cancelled; onResume uses that cancelled state to
        // decide whether to start loading again.
        dismissLoadingDialog()

        if (isAdded) {
            editingDialog?.dismiss()
        }

        dataJob?.cancel()
        super.onPause()

    }

    /**
     * which picks the container: "Saving" uses savingView, "Editing" uses editingView, and any
     * other value uses discardDialogView, which must already be inflated because the lookup uses
     * !!. It only proceeds while attached and with the remote switch at 1.
     */
    private fun loadNativeAd(which: String) {
        if (isAdded && RemoteConfig.nativeEditorEnable == 1) {
            Log.d("AdsInformation", "Call Admob Native Editor")
            val nativeAdContainer: FrameLayout
            if (which == "Saving"){
                nativeAdContainer= savingView!!.findViewById(R.id.ads_place_holder)
            }else if (which == "Editing"){
                nativeAdContainer= editingView!!.findViewById(R.id.ads_place_holder)
            }else{
                nativeAdContainer= discardDialogView!!.findViewById(R.id.ads_place_holder)
            }

            val nativeAds = appContainer.nativeAds
            val fragmentActivity = activity
            val adId = getString(R.string.admob_native_editor_ids)
            val adEnable = RemoteConfig.nativeEditorEnable
            val isAppPurchased = isPurchased
            val isInternetConnected = appContainer.networkHelper.isConnected()
            val callback = object : NativeAdCallback {
                override fun onAdLoaded() = Unit

                override fun onAdImpression() = Unit

                override fun onAdFailedToLoad(adError: String) {
                    Log.i("AdsInformation", "onAdFailedToLoad: ")
                }

                override fun onAdClicked() = Unit

                override fun onAdClosed() = Unit

                override fun onAdOpened() = Unit

                override fun onAdSwiped() = Unit

                override fun onAdShowed() = Unit
            }
            val exceptionHandler = AdExceptionHandler(callback)
            if (fragmentActivity != null) {
                try {
                    // All four conditions must hold to show an ad; otherwise the container is
                    // hidden and the callback gets the reason.
                    if (isInternetConnected && adEnable != 0 && !isAppPurchased && adId.isNotEmpty()) {
                        nativeAdContainer.visibility = View.VISIBLE
                        // Prefer an ad that was preloaded earlier
                        val preloadedAd = PreloadedAds.nativeAd
                        if (preloadedAd != null) {
                            nativeAds.nativeAd = preloadedAd
                            PreloadedAds.nativeAd = null
                            Log.d(nativeAds.tag, "admob native onAdLoaded")
                            callback.onAdLoaded()
                            nativeAds.showNativeAd(fragmentActivity, nativeAdContainer, 4)
                        } else if (nativeAds.nativeAd == null) {
                            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                                nativeAds.loadNativeAd(fragmentActivity, adId, callback, nativeAdContainer, 4)
                            }
                        } else {
                            Log.e(nativeAds.tag, "Native is already loaded")
                            callback.onAdLoaded()
                            nativeAds.showNativeAd(fragmentActivity, nativeAdContainer, 4)
                        }
                    } else {
                        nativeAdContainer.visibility = View.GONE
                        Log.e(nativeAds.tag, "adEnable = $adEnable, isAppPurchased = $isAppPurchased, isInternetConnected = $isInternetConnected")
                        callback.onAdFailedToLoad("adEnable = $adEnable, isAppPurchased = $isAppPurchased, isInternetConnected = $isInternetConnected")
                    }
                } catch (e: Exception) {
                    // Any exception while showing or starting a load hides the container and
                    // reports its message to the callback.
                    nativeAdContainer.visibility = View.GONE
                    Log.e(nativeAds.tag, e.message.toString())
                    callback.onAdFailedToLoad(e.message.toString())
                }
            }
        }
    }

    companion object {
        /**
         * Static, so it outlives this fragment instance; the loading job copies the camera image
         * here before decoding it.
         */
        var encodedImage: String? = null
    }

}
