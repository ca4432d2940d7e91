/*
 * Exit sheet shown over Home. The stay button and four tool cards share ExitAppClickListener, told
 * apart by indexes 0 to 4, while the exit button gets ExitClickListener. openFeature records the
 * chosen feature, then either navigates from home to the gallery or asks for the media read
 * permission through permissionLauncher. The recorded feature is what remains available when that
 * answer arrives later. showPermissionSettingsDialog is a static helper that offers a route to the
 * app's settings.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import app.adapter.CallbackDispatcher
import app.databinding.ReviewCardBaseBinding
import app.dialogs.OpenAppSettingsListener
import app.dialogs.ExitAppClickListener
import app.dialogs.ExpandBottomSheetListener
import app.navigation.DismissDialogListener
import app.navigation.ExitClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import databinding.DataBindingUtil

/**
 * Home's exit sheet (fragment_exit_app): its tool cards open a feature in the gallery once the
 * media permission is granted, stay closes the sheet, exit leaves the app.
 */
class ExitApp : BottomSheetDialogFragment() {

    /** The feature of the last tapped card, kept for the permission result. */
    var feature = "Editor"

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is created.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        CallbackDispatcher(this, 11)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // One listener class serves the five buttons, and the index tells them apart.
        val binding = DataBindingUtil.inflate(container, inflater, R.layout.fragment_exit_app) as ReviewCardBaseBinding
        binding.stayInAppButton.setOnClickListener(ExitAppClickListener(this, 0))
        binding.objectRemover.setOnClickListener(ExitAppClickListener(this, 1))
        binding.textRemover.setOnClickListener(ExitAppClickListener(this, 2))
        binding.unwantedRemover.setOnClickListener(ExitAppClickListener(this, 3))
        binding.fullEditor.setOnClickListener(ExitAppClickListener(this, 4))
        binding.exitButton.setOnClickListener(ExitClickListener(1))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnShowListener(ExpandBottomSheetListener(1))
    }

    /**
     * Opens the gallery with the feature when the media permission is held, else asks for it;
     * the answer goes to CallbackDispatcher 11.
     */
    fun openFeature(feature: String) {
        // Stored before the check, so a later permission callback can still tell which card was
        // tapped; until a card is tapped the field holds "Editor".
        this.feature = feature
        // On API 33 (TIRAMISU) and above, images need READ_MEDIA_IMAGES; below that,
        // READ_EXTERNAL_STORAGE is requested instead, for example on API 32.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            // The action starts from the home destination, so navigate only finds it while the
            // sheet sits over home.
            NavHostFragment.findNavController(this).navigate(
                R.id.action_home_fragment_to_gallery_fragment,
                Bundle().apply {
                    // The gallery receives the tapped feature and enterFromSecondMenu set to
                    // false.
                    putString("feature", feature)
                    putBoolean("enterFromSecondMenu", false)
                }
            )
        } else {
            // launch returns at once; the user's answer is delivered later to the callback
            // registered in permissionLauncher.
            permissionLauncher.launch(permission)
        }
    }

    companion object {
        /** Sends the user to the app's settings to grant a refused permission. */
        @JvmStatic
        fun showPermissionSettingsDialog(context: Context, message: String) {
            // The given message becomes the title under a fixed body text; Allow goes to
            // OpenAppSettingsListener, and Deny goes to DismissDialogListener.
            MaterialAlertDialogBuilder(context)
                .setTitle(message)
                .setMessage("Allow permission from 'Settings' to proceed.")
                .setIcon(R.drawable.error_icon)
                .setPositiveButton("Allow", OpenAppSettingsListener(context, 0))
                .setNegativeButton("Deny", DismissDialogListener(0))
                .setBackground(context.getDrawable(R.drawable.round_back_dia))
                .create()
                .show()
        }
    }
}
