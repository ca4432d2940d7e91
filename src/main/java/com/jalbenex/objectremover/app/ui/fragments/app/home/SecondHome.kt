/*
 * Runs a second menu screen whose two buttons use SecondHomePermissionClickListener. The gallery
 * opens once the image-read permission is granted, and after a refusal a dialog points the user to
 * app settings. setupViews runs once per fragment instance through BaseFragment: it shows a large
 * native ad in frameLayout, wires both buttons and, depending on secondHomeInterSlot, requests an
 * interstitial. Unlike Home, no action counter gates the interstitial and no per-view-creation
 * hook is overridden.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.home

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding.ButtonRowBinding2
import app.navigation.DismissDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.dialogs.OpenAppSettingsListener
import app.home.SecondHomePermissionClickListener
import androidx.navigation.ActionOnlyNavDirections
import ads.InterstitialCallback
import app.tasks.secondHomeInterSlot

class SecondHome : BaseFragment<ButtonRowBinding2>(R.layout.fragment_second_home) {

    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->

            if (isGranted == true) {
                // A grant goes straight to the gallery through a fixed action that carries no
                // mode, unlike Home's gallery action.
                navigateTo(
                    R.id.secondHome,
                    ActionOnlyNavDirections(
                        R.id.action_secondHome_to_navigation_gallery
                    )
                )
            } else {

                val permission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }

                // The same title rule as in Home applies, so the dialog shows the raw permission
                // constant.
                showPermissionDialog(requireContext(), permission)
            }
        }

    companion object {
        /**
         * Builds the same dialog as Home but passes 2 to the settings listener and 3 to the
         * dismiss listener instead of 1 and 2.
         */
        fun showPermissionDialog(context: Context, permission: String) {

            val dialog =
                MaterialAlertDialogBuilder(context)
                    .setTitle(permission)
                    .setMessage("Allow permission from 'Settings' to proceed.")
                    .setIcon(R.drawable.error_icon)
                    .setPositiveButton("Allow", OpenAppSettingsListener(context, 2))
                    .setNegativeButton("Deny", DismissDialogListener(3))
                    .setBackground(context.getDrawable(R.drawable.round_back_dia))
                    .create()

            dialog.show()
        }
    }


    /**
     * Skips consent for premium users and ignores the completion callback.
     */
    fun loadConsentForm(){
        if (!diComponent.preferences.isPremium()) {
            diComponent.adsManager.loadConsent(
                globalActivity
            ) {

            }
        }
    }


    override fun setupViews() {

        // Calls displayNativeAd on admobNativeAdsHolder rather than the load call Home uses, and
        // passes no premium or connectivity state.
        diComponent.admobNativeAdsHolder.value.displayNativeAd(
            activity = activity,
            parentLayout = binding.frameLayout,
            nativeType = NativeType.LARGE
        )


        // Indexes 0 and 1 tell the shared listener which button was pressed.
        binding.primaryButton.setOnClickListener(SecondHomePermissionClickListener(this, 0))//0
        binding.secondaryButton.setOnClickListener(SecondHomePermissionClickListener(this, 1))//1

        // Because this sits in setupViews, the interstitial is requested only once per fragment
        // instance, not on each return to this screen.
        launchWhenResumed {
            // Values of secondHomeInterSlot other than 0 and 1 show nothing.
            when (secondHomeInterSlot) {

                0 -> {
                    Log.d("AdsInformation", "Restricted Inter Menu")
                }

                1 -> {
                    Log.d("AdsInformation", "Call Admob Menu Interstitial")

                    // adEnable is 1 here; premium and connectivity state are passed to the ads
                    // manager rather than checked in this fragment.
                    diComponent.adsManager.showInterstitial(
                        activity = activity,
                        interId = getString(R.string.inter_id2),
                        adEnable = secondHomeInterSlot,
                        isAdFree = diComponent.preferences.isPremium(),
                        isInternetConnected = diComponent.internetManager.isInternetConnected(),
                        callback = object : InterstitialCallback {}
                    )
                }
            }
        }


    }


}
