package com.jalbenex.objectremover.app.ui.fragments.app.features.crop.presentation.ui

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.jalbenex.objectremover.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropClickListener(private val fragment: CropImage) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A fresh scope per click, not cancelled with the fragment; cropping runs off the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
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
