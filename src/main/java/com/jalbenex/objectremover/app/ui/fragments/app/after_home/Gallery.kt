/*
 * Lets the user browse device images by folder, pick one and open it in the screen chosen by the
 * feature nav argument. setupViews starts loadFolders on an IO coroutine. loadFolders gathers
 * folder names from MediaStore, makes the first one current and, after a short delay on the main
 * thread, binds the adapters and calls getFolderImages, which shows a blocking loading dialog and
 * runs loadFolderImages. selectPicture records the chosen Uri, and navigateForward loads that
 * bitmap into viewModel, may show an interstitial, then navigates. The coroutines are not tied to
 * the fragment lifecycle, so UI steps check isAdded and onDestroyView dismisses the shared dialog.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import adapters.GalleryAdapter
import adcallbacks.AdCloseCallback
import app.util.AppHelper
import android.annotation.SuppressLint
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.navArgs
import app.adapter.CallbackDispatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType
import com.jalbenex.objectremover.app.helpers.models.Folder
import com.jalbenex.objectremover.app.helpers.models.Picture
import com.jalbenex.objectremover.app.helpers.utils.loadBitmapFromUri
import com.jalbenex.objectremover.app.helpers.utils.optimizeBitmap
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.tasks.TaskDispatcher
import app.tasks.adUnitId
import app.tasks.galleryNativeSlot
import app.mlkit.convert.MlKitResultConverter
import app.databinding.GalleryBinding
import app.navigation.ActionGalleryToEditor
import app.navigation.ExitClickListener
import app.navigation.GalleryArgs
import app.navigation.GalleryToColorCorrectionAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.GalleryLayoutListener
import androidx.navigation.ActionOnlyNavDirections
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import viewmodels.GalleryViewModel
import java.io.File

class Gallery :
    BaseFragment<GalleryBinding>(R.layout.fragment_gallery) {

    /**
     * Adapter for the picture grid. Its lists come from loadFolderImages, with all items
     * unselected, and from selectPicture, with one item selected.
     */
    private val imageAdapter = GalleryAdapter(this, 1)
    /**
     * Adapter for the folder strip; loadFolders binds it and submits the folder list together with
     * a TaskDispatcher.
     */
    val folderAdapter = GalleryAdapter(this, 0)
    /**
     * The loading dialog currently on screen. getFolderImages and navigateForward each replace it,
     * and it is closed by the load paths or in onDestroyView.
     */
    private var dialog: AlertDialog? = null
    /**
     * Uri of the picture picked in selectPicture. It stays null until a picture is tapped, and
     * navigateForward shows an error while it is null.
     */
    private var selectedUri: Uri? = null


    /**
     * Resolved lazily through args.value, so the arguments are only read when onBackPressed or
     * loadAndOptimize need them.
     */
    @JvmField
    val args = navArgs<GalleryArgs>()



    val galleryViewModel by koinViewModel<GalleryViewModel>()
    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the fragment is created.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(this, 10))




    /**
     * Shows a non-cancelable loading dialog and keeps it in dialog so loadFolderImages or
     * onDestroyView can close it. It then reads the current folder's images off the main thread,
     * which needs galleryViewModel.currentFolder to be set already.
     */
    @SuppressLint("InflateParams")
    fun getFolderImages() {
        requireContext().apply {
            val view = layoutInflater.inflate(R.layout.loading_style_text1, null)
            val loadingDialog = MaterialAlertDialogBuilder(this, R.style.Transparent_Dialog).setView(view).create()
            loadingDialog.apply {
                setCancelable(false)
                show()
                dialog = this
                CoroutineScope(Dispatchers.IO)
                    .launch {
                        loadFolderImages()
                    }
            }
        }
    }

    /**
     * Turns AppHelper.isAdsEnabled off before anything else, even when no picture is selected.
     * With a selected Uri it shows a loading dialog and runs loadAndOptimize on IO.
     */
    @SuppressLint("InflateParams")
    fun navigateForward() {
        AppHelper.isAdsEnabled = false
        selectedUri?.let { uri ->
            requireContext().apply {
                val view = layoutInflater.inflate(R.layout.loading_style_text, null)
                val loadingDialog = MaterialAlertDialogBuilder(this, R.style.Transparent_Dialog).setView(view).create()
                loadingDialog.apply {
                    setCancelable(false)
                    show()
                    dialog = this
                    CoroutineScope(Dispatchers.IO)
                        .launch {
                            loadAndOptimize(uri, loadingDialog)
                        }
                }
            }
        }.let {
            // The value here is null only when selectedUri was null, since the inner block always
            // yields the context.
            if (it == null) {
                showMessage("Error")
            }
        }
    }

    /**
     * Marks the picture with a matching uri as selected and every other copy as unselected;
     * tapping the second of three items submits false, true, false. The spinner shows at once, and
     * the next button replaces it after one second if the fragment is still added.
     */
    fun selectPicture(picture: Picture) {
        // Builds new Picture objects, so galleryViewModel.images keeps every item unselected and only
        // the submitted list carries the selection.
        galleryViewModel.images.map { Picture(it.file, it.uri, it.isSelected) }.apply {
            forEach { image ->
                if (image.uri == picture.uri) {
                    image.isSelected = true
                    selectedUri = image.uri
                } else {
                    image.isSelected = false
                }
            }
            imageAdapter.submitList(this)
            binding.nextLoader.visibility = View.VISIBLE
            runDelayed(1000L) {
                if (isAdded) {
                    binding.apply {
                        nextLoader.visibility = View.INVISIBLE
                        btnNext.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Clears the picture adapter's list when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        imageAdapter.submitList(null)
        super.onDestroy()
    }
    override fun onDestroyView() {
        // Closes the loading dialog so it does not outlive the view.
        dialog?.dismiss()
        // Resets the static folder that loadFolderImages sets, so it does not carry over to a
        // later view.
        GalleryAdapter.currentFolder = null
        super.onDestroyView()
    }

    /**
     * Goes to the second menu when the nav args say the gallery was opened from there; otherwise
     * it pops the container's back stack.
     */
    override fun onBackPressed() {
        if (args.value.enterFromSecondMenu){
            navigateTo(R.id.mainScreenContainer, ActionOnlyNavDirections(R.id.action_gallery_to_second_menu))

        }else {
            popFrom(R.id.mainScreenContainer)
        }
    }

    /**
     * Clears enhancedBitmap on every view creation, so an enhanced result from an earlier pass
     * does not stay in viewModel.
     */
    override fun onViewCreatedEverytime() {
        viewModel.enhancedBitmap = null
    }

    override fun setupViews() {
        binding.apply {
            gallery = this@Gallery
        }

        // Folder scanning runs on an IO coroutine that is not bound to the view. loadFolders
        // switches back to the main thread before it touches bindings.
        CoroutineScope(Dispatchers.IO)
            .launch() {
                loadFolders()
            }
        if (isAdded) {
            // Slot 0 only logs. Slot 1 loads a banner-style native ad into adsPlaceHolder with the
            // premium and connectivity flags. Any other value shows nothing.
            when (galleryNativeSlot) {
                0 -> {
                    Log.d("AdsInformation","Gallery Native Disable from Remote")
                }
                1 -> {
                    Log.d("AdsInformation","Call Admob Gallery Native Home")
                    diComponent.nativeAdPresenterHolder.value
                        .loadNativeAd(
                            activity,
                            binding.adsPlaceHolder,
                            adUnitId,
                            galleryNativeSlot,
                            diComponent.preferences.isPremium(),
                            diComponent.internetManager.isInternetConnected(),
                            NativeType.BANNER,
                            MlKitResultConverter(17)
                        )
                }
            }
        }
        binding.btnBack.setOnClickListener(ExitClickListener(0))
    }

    private suspend fun loadFolderImages() {
        // The !! throws if no folder is current; loadFolders sets one before it calls
        // getFolderImages.
        val selectionArgs = arrayOf(galleryViewModel.currentFolder!!)
        val context = galleryViewModel.context
        val imageList = ArrayList<Picture>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA
        )
        // The folder name is bound through the ? placeholder, and rows come back newest first by
        // DATE_ADDED.
        val selection = "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?"
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        val imagesCursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )
        // Both API levels read the file path from the DATA column
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            imagesCursor?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                if (cursor.moveToFirst()) {
                    do {
                        val imagePath = cursor.getString(dataColumn)
                        val file = File(imagePath)
                        // Rows whose file is no longer on disk are skipped. Each kept image gets a
                        // content Uri built from its _ID.
                        if (file.exists()) {
                            val imageId = cursor.getLong(idColumn)
                            val imageUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                imageId
                            )
                            imageList.add(Picture(file, imageUri, false))
                        }
                    } while (cursor.moveToNext())
                }
            }
        } else {
            imagesCursor?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                if (cursor.moveToFirst()) {
                    do {
                        val imagePath = cursor.getString(dataColumn)
                        val file = File(imagePath)
                        if (file.exists()) {
                            val imageId = cursor.getLong(idColumn)
                            val imageUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                imageId
                            )
                            imageList.add(Picture(file, imageUri, false))
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        // Stored before the UI step, so selectPicture later copies from this list.
        galleryViewModel.images = imageList
        GalleryAdapter.currentFolder = galleryViewModel.currentFolder!!
        val images = galleryViewModel.images
        // The view may be gone by the time this runs, so nothing is touched unless isAdded.
        withContext(Dispatchers.Main) {
            if (isAdded) {
                // An empty folder closes the dialog here and shows the empty-state text instead of
                // the grid.
                if (images.size == 0) {
                    dialog?.dismiss()
                    binding.tvNoImages.visibility = View.VISIBLE
                    binding.recyclerGallery.visibility = View.GONE
                } else {
                    binding.tvNoImages.visibility = View.GONE
                    binding.recyclerGallery.visibility = View.VISIBLE
                    imageAdapter.submitList(images)
                    val recyclerGallery = binding.recyclerGallery
                    // The dialog is closed through the lambda that is handed to
                    // GalleryLayoutListener with the recycler. The lambda also hides the next
                    // button and its spinner, so no button from an earlier selection is left
                    // showing.
                    recyclerGallery.viewTreeObserver.addOnGlobalLayoutListener(GalleryLayoutListener({
                        dialog?.dismiss()
                        binding.btnNext.visibility = View.GONE
                        binding.nextLoader.visibility = View.GONE
                    }, recyclerGallery))
                }
            }
        }
    }

    /**
     * Collects one Folder per parent directory name of every MediaStore image file, in the order
     * the rows come back, and makes the first one current. For example, rows /a/Camera/1.jpg,
     * /a/Camera/2.jpg and /b/Download/3.jpg give Camera(true) and then Download(false).
     * Directories in different paths that share a name merge into one entry.
     */
    private suspend fun loadFolders() {
        val context = galleryViewModel.context
        val folderList = ArrayList<Folder>()
        val foldersByName = mutableMapOf<String, Folder>()
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val dataColumnName = MediaStore.Images.Media.DATA
        val imagesCursor = context.contentResolver.query(contentUri, arrayOf(dataColumnName), null, null, null)
        imagesCursor?.use { cursor ->
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // index stays 0 until the first folder enters foldersByName, then counts up only while that
            // folder is the only one, so only the first folder added is created with true.
            var index = 0
            while (cursor.moveToNext()) {
                val imageFile = File(cursor.getString(dataColumn))
                val parentDir = imageFile.parentFile
                // Rows whose parent is missing or is not a directory add no folder.
                if (parentDir != null && parentDir.isDirectory) {
                    val name = parentDir.name
                    if (foldersByName[name] == null) {
                        foldersByName[name] = Folder(name, index == 0)
                    }
                }
                if (foldersByName.size == 1) {
                    index++
                }
            }
        }
        // mutableMapOf keeps insertion order, so folders[0] is the first name found, which is also
        // the one flagged true.
        folderList.addAll(foldersByName.values)
        Log.i("ALEX", "getAllImageFolders: " + folderList.size)

        galleryViewModel.folders = folderList
        if (folderList.size > 0) {
            galleryViewModel.currentFolder = galleryViewModel.folders[0].name
        }
        val folders = galleryViewModel.folders
        withContext(Dispatchers.Main) {
            // Waits 300 ms before binding. isAdded is checked again because the fragment can be
            // detached in the meantime.
            runDelayed(300L) {
                if (isAdded) {
                    binding.recyclerFolders.adapter = folderAdapter
                    // With no folders, the folder strip is hidden, the empty-state text is shown,
                    // and no image load starts.
                    if (folders.size <= 0) {
                        binding.layoutFolders.visibility = View.GONE
                        binding.tvNoImages.visibility = View.VISIBLE
                    } else {
                        folderAdapter.submitList(folders, TaskDispatcher(this@Gallery, 7))
                        binding.recyclerGallery.adapter = imageAdapter
                        getFolderImages()
                    }
                }
            }
        }
    }

    /**
     * Loads the picked Uri into viewModel.bitmap and passes it through optimizeBitmap on IO. A
     * failed load dismisses the dialog, shows an error and pops back without navigating. If
     * optimizeBitmap returns null, or the context is gone, the unoptimized bitmap stays and the
     * flow still goes on to navigation.
     */
    private suspend fun loadAndOptimize(uri: Uri, dialogWithLoading: AlertDialog) {
        viewModel.bitmap = loadBitmapFromUri(viewModel.context, uri)
        viewModel.bitmap?.let { bitmap ->
            withContext(Dispatchers.IO) {
                val currentContext = context ?: return@withContext
                optimizeBitmap(currentContext, bitmap)?.let {
                    viewModel.bitmap = it
                } ?: withContext(Dispatchers.Main) {
                    if (isAdded) {
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }
            }
        } ?: kotlin.run {
            // Only a null bitmap reaches here, because the let above yields Unit in every other
            // case.
            withContext(Dispatchers.Main) {
                dialogWithLoading.dismiss()
                showMessage(getString(R.string.something_went_wrong))
                popFrom(R.id.mainScreenContainer)
            }
            return
        }
        // Runs after a successful load.
        withContext(Dispatchers.Main) {
            if (isAdded) {
                dialogWithLoading.dismiss()
            }
            // Show the interstitial only when one is loaded and the user is not premium
            if (AppHelper.interstitialAd != null && !diComponent.preferences.isPremium()) {
                diComponent.adsManager.showInterstitial(globalActivity, AdCloseCallback(this@Gallery, 17))
            } else {
                AppOpenAdManager.dismissAd(diComponent.appOpenAdManager)
            }
            // Navigation runs right after the interstitial is asked to show, not from its close
            // callback.
            navigateToActionFor(args.value.feature)
        }
    }







    /**
     * Maps the feature nav argument to a destination. Auto_Text and Auto_Object both open the
     * editor and pass the feature on, and any string not listed goes to the filter screen.
     */
    private fun navigateToActionFor(feature: String) {
        when (feature) {
            "Manual" -> {
                navigateTo(R.id.mainScreenContainer, ActionOnlyNavDirections(R.id.action_gallery_to_sub_editor))

            }
            "Auto_Text" ->{
                navigateTo(R.id.mainScreenContainer, ActionGalleryToEditor(feature))

            }
            "Auto_Object" ->{
                navigateTo(R.id.mainScreenContainer, ActionGalleryToEditor(feature))

            }
            "Enhance_Photo" ->{
                navigateTo(R.id.mainScreenContainer, ActionOnlyNavDirections(R.id.action_gallery_to_enhance))

            }
            "Remove_Background" ->{
                navigateTo(R.id.mainScreenContainer, ActionOnlyNavDirections(R.id.action_gallery_to_background_editor))

            }
            "Editor" ->{
                navigateTo(R.id.mainScreenContainer, GalleryToColorCorrectionAction())

            }
            else ->{
                navigateTo(R.id.mainScreenContainer, ActionOnlyNavDirections(R.id.action_gallery_to_filter))
            }
        }

    }
}
