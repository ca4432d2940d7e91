/*
 * Shows the edited bitmap held in the shared view model and, when its shouldSave flag is true and
 * the storage permission for the running API level is granted, saves that bitmap on an IO
 * coroutine. setupViews adds a debounced share action that writes the bitmap as a PNG into the
 * cache directory and passes a FileProvider content URI to a chooser. It also loads a native
 * banner ad depending on shareNativeSlot, and after a 500 ms delay shows a rating dialog until a
 * rating has been stored in shared preferences.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.tasks.setDebouncedClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType
import com.jalbenex.objectremover.app.helpers.utils.saveBitmap
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import com.jalbenex.objectremover.app.ui.fragments.base.FragmentGeneral
import app.databinding.PreviewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.AdCallback
import app.tasks.ratingDialogSlot
import app.tasks.shareNativeSlot
import java.io.File
import java.io.FileOutputStream

class Preview : BaseFragment<PreviewBinding>(R.layout.fragment_preview){
    override fun onBackPressed() {
        popFrom(R.id.preview)
    }

    override fun onViewCreatedEverytime() {
        // This runs on every view creation, so the image is bound again after returning to this
        // screen; a null bitmap leaves the view as the layout defines it.
        viewModel.bitmap?.let {
            binding.filterView.setImageBitmap(it)
        }

        // Only an exact true triggers saving; a null LiveData value counts as false.
        if(viewModel.shouldSave.value == true){
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                android.Manifest.permission.READ_MEDIA_IMAGES
            } else {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE // Compatible with older devices
            }
            if (
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The context is taken on the main thread before launching, because requireContext
                // throws once the fragment is detached.
                val context = requireContext()
                // This scope is not tied to the fragment's lifecycle, so leaving the screen does
                // not cancel the save.
                CoroutineScope(Dispatchers.IO).launch {
                    saveBitmap(context, viewModel.bitmap)
                }
            }else{
                // Without the permission nothing is saved and no permission request is made.
                showMessage("Args issue")
            }
        }
    }

    override fun setupViews() {
        // This gives the layout's data binding a reference to the fragment; invalidateAll forces
        // the bound expressions to re-evaluate.
        binding.mPreview = this
        binding.invalidateAll()
        // Debounced share click: writes the bitmap to the cache dir and shares it via FileProvider
        setDebouncedClickListener(binding.overlayView, 2000L){
            viewModel.bitmap?.let {
                val context = requireContext()
                val uri: Uri? = try {
                    // The file name is fixed, so each share overwrites the previously cached
                    // image.
                    val file = File(context.cacheDir, "Object_Remover.png")
                    val fileOutputStream = FileOutputStream(file)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    it.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()
                    fileOutputStream.close()

                    Log.d("FileProvider Path", "File saved at: ${file.absolutePath}")

                    // Get URI using FileProvider
                    val contentUri = FileProvider.getUriForFile(
                        context, "${context.packageName}.provider", file
                    )

                    // Log the Uri
                    Log.d("FileProvider URI", "Generated Uri: $contentUri")

                    contentUri
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                uri?.let {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, it)
                        // The read grant lets the receiving app open the content URI.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    requireContext().startActivity(Intent.createChooser(intent, "Object Remover"))
                } ?: run {
                    Toast.makeText(this@Preview.context, "Failed to save image", Toast.LENGTH_SHORT).show()
                }

            }
        }

        if (isAdded){
            // A slot of 0 only logs and 1 loads the ad; any other value does nothing.
            when(shareNativeSlot){
                0-> Log.d("AdsInformation","Share Native Disable from Remote")
                1-> {
                    Log.d("AdsInformation","Call Admob Share Native Home")
                    // An AdCallback with no overrides is passed, so no ad event changes this
                    // screen.
                    diComponent.nativeAdPresenterHolder.value.loadNativeAd(
                        activity = activity,
                        adsPlaceHolder = binding.frameLayout,
                        adUnitId = getString(R.string.native_id_1),
                        adEnable = shareNativeSlot,
                        isAppPurchased = diComponent.preferences.isPremium(),
                        isInternetConnected = diComponent.internetManager.isInternetConnected(),
                        nativeType = NativeType.BANNER,
                        callback = object : AdCallback {},
                    )
                }
            }
        }

        // The preference defaults to true, so the dialog can appear until a rating is submitted,
        // and only when ratingDialogSlot is 1.
        if (diComponent.preferences.sharedPreferences.getBoolean("showRatingDialog", true) && ratingDialogSlot==1){
            FragmentGeneral.runDelayed(500) {
                // The fragment may have detached during the delay, so attachment and context are
                // checked again before inflating.
                if (isAdded){
                    context?.let {
                    // If the user never moves the bar, this value is what gets stored.
                    var rating = 4.0f // default rating
                    val dialogView = layoutInflater.inflate(
                        R.layout.dialog_rating, null)

                    val dialog =
                        MaterialAlertDialogBuilder(it, R.style.CustomAlertDialog)
                            .setView(dialogView)
                            .create()
                    // Back presses and outside touches cannot close it; only the three buttons
                    // can.
                    dialog.setCancelable(false)

                    dialog.show()

                    val btnClose =
                        dialogView.requireViewById<ImageView>(R.id.btn_dialog_close)
                    val btnLater =
                        dialogView.requireViewById<MaterialButton>(R.id.btn_later)
                    val btnRate =
                        dialogView.requireViewById<MaterialButton>(R.id.btn_rate)
                    val ratingBar =
                        dialogView.requireViewById<RatingBar>(R.id.rating_bar)

                    // Each change overwrites the captured variable, so Rate stores the latest
                    // value.
                    ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, value, _ -> rating = value }

                    // Close and Later only dismiss without changing the preference, so the dialog
                    // returns the next time setupViews runs.
                    btnClose.setOnClickListener {
                        dialog.dismiss()
                    }

                    btnLater.setOnClickListener {
                        dialog.dismiss()
                    }

                    btnRate.setOnClickListener {
                        submitRatingToFirebase(rating, dialog)

                    }
                    }
                }
            }
        }
    }

    /**
     * No Firebase runs here: the rating is kept in the app's preferences, the dialog is not
     * offered again, and it closes.
     */
    private fun submitRatingToFirebase(rating: Float, dialog: AlertDialog) {
        Log.d("Rating", "submitted rating: $rating")
        // apply writes asynchronously; once showRatingDialog is false, the check in setupViews
        // skips the dialog from then on.
        diComponent.preferences.sharedPreferences.edit()
            .putFloat("rating", rating)
            .putBoolean("showRatingDialog", false)
            .apply()
        dialog.dismiss()
    }
}
