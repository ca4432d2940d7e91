package com.jalbenex.objectremover.app.ui.fragments.app.features.crop.presentation.ui

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.jalbenex.objectremover.app.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropClickListener(private val fragment: CropImage) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Runs in the view's scope, so it is cancelled with the view; the crop reads the view on
        // the main thread.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // A null crop keeps the previous bitmap, yet navigation still happens.
            fragment.binding.cropView.getCroppedData().getCroppedBitmap()
                ?.let {
                    fragment.viewModel.bitmap = it
                }

            withContext(Dispatchers.Main) {
                fragment.navigateTo(
                    R.id.cropImage,
                    ActionOnlyNavDirections(R.id.action_cropImage_to_homeScreen)
                )
            }
        }
    }
}
