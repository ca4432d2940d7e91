/*
 * Lists images from the shared media store whose file path contains "Object Remover", and opens a
 * tapped one in the preview screen. setupViews queries the store on an IO coroutine and keeps only
 * rows whose file still exists. After a 300 ms delay on the main thread, it hands the list to the
 * adapter. The adapter reports taps through setFinalImage, which decodes the bitmap off the main
 * thread, stores it in the shared view model and navigates to preview.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import listeners.PictureListener
import android.content.ContentUris
import android.provider.MediaStore
import android.util.Log
import android.view.View
import app.databinding.SavedImagesBinding
import app.navigation.SavedImagesToPreviewAction
import adapters.SavedImagesAdapter
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Picture
import com.jalbenex.objectremover.app.helpers.utils.loadBitmapWithOrientation
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SavedImages : BaseFragment<SavedImagesBinding>(R.layout.fragment_saved_images),
    PictureListener {

    private var imageAdapter: SavedImagesAdapter? = null

    /**
     * PictureListener callback for a chosen picture; the spinner stays visible until decoding
     * finishes.
     */
    override fun setFinalImage(picture: Picture) {
        binding.progressBar.visibility = View.VISIBLE

        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = loadBitmapWithOrientation(requireContext(), picture.uri)

            withContext(Dispatchers.Main) {
                // The coroutine is not tied to the fragment lifecycle, so the binding is touched
                // only if the fragment is still attached.
                if (isAdded) {
                    binding.progressBar.visibility = View.GONE

                    if (bitmap != null) {
                        viewModel.shouldSave.value = false
                        viewModel.bitmap = bitmap
                        this@SavedImages.navigateTo(
                            R.id.savedImages,
                            SavedImagesToPreviewAction()
                        )
                    } else {
                        // A null bitmap means the image could not be decoded, so the screen
                        // reports an error and closes itself.
                        showMessage("Error")
                        popFrom(R.id.savedImages)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        popFrom(R.id.savedImages)
    }

    override fun setupViews() {
        binding.savedImages = this

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                // Reading the property initializes the lazily created view model
                val bitmapHolder = viewModel

                val context = requireContext()

                // Images the app saved to the shared media store, newest first
                val imageList = ArrayList<Picture>()
                // DATA holds the file path, which both the LIKE filter and the existence check
                // below use.
                val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
                val selection = "${MediaStore.Images.Media.DATA} like ?"
                // The % wildcards match the folder name anywhere in the path, for example
                // .../Pictures/Object Remover/a.png.
                val selectionArgs = arrayOf("%Object Remover%")
                val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"

                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        val imageFile = File(imagePath)

                        // Store rows can outlive their files; such rows are logged and skipped, so
                        // only existing files reach the adapter.
                        if (imageFile.exists()) {
                            val imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                            // This content URI, not the file path, is what setFinalImage later
                            // decodes from.
                            val imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                            imageList.add(Picture(imageFile, imageUri, false))
                        } else {
                            Log.i("ALEX", "Errored Image")
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    // The fragment may be gone after the 300 ms delay, so every binding access is
                    // guarded by isAdded; an empty list still hides the spinner.
                    this@SavedImages.runDelayed(300) {
                        if (this@SavedImages.isAdded) {
                            imageAdapter = SavedImagesAdapter(this@SavedImages)

                            binding.recyclerView.adapter = imageAdapter

                            imageAdapter?.submitList(imageList)

                            binding.progressBar.visibility = View.GONE
                        }
                    }
                }

            }
        }
    }
}
