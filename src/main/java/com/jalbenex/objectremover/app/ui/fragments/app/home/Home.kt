/*
 * Runs the home screen, where five buttons pick an editing mode. Picking a mode checks the
 * image-read permission before the gallery opens. If the permission is missing, an activity-result
 * launcher asks for it, and after a refusal a dialog points the user to app settings. Each granted
 * opening raises actionCount, which onViewCreatedEverytime checks on every view creation to decide
 * whether to request an interstitial. setupViews runs once per fragment instance through
 * BaseFragment: it wires the buttons, clears the first-open flag and, depending on homeNativeSlot,
 * loads a native ad into the layout's placeholder.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding.NavScreenBindingBase
import app.navigation.DismissDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType
import com.jalbenex.objectremover.app.helpers.models.Picture
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.dialogs.OpenAppSettingsListener
import app.home.ActionHomeToGallery
import app.home.HomeClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.PictureListener
import androidx.navigation.ActionOnlyNavDirections
import ads.AdCallback
import ads.InterstitialCallback
import app.tasks.homeInterSlot
import app.tasks.homeNativeSlot
import app.tasks.homeInterInterval

class Home : BaseFragment<NavScreenBindingBase>(R.layout.fragment_home), PictureListener {

    override fun onPictureSelected(picture: Picture) {

    }

    /**
     * Keeps the last requested mode because the permission callback receives only a boolean, so a
     * retry of selectMode needs this field; it holds "Auto Object" if the callback fires before
     * any selectMode call.
     */
    private var selectedMode = "Auto Object"
    /**
     * Starts at 1 and grows by one on each granted selectMode; onViewCreatedEverytime compares it
     * with ViewHelpers.homeInterInterval, so with homeInterInterval = 3 two gallery openings are needed first.
     */
    var actionCount = 1

    /**
     * Registered as a property initializer so it exists at construction, since activity-result
     * launchers must be registered before the fragment is started; selectMode launches it whenever
     * the permission is missing.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->

            if (isGranted == true) {
                // Calling selectMode again now passes the permission check, so actionCount rises
                // and the gallery opens with the remembered mode.
                selectMode(selectedMode)
            } else {

                val permission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }

                // The dialog title is the raw permission constant, for example
                // android.permission.READ_MEDIA_IMAGES on API 33 and later.
                showPermissionDialog(requireContext(), permission)
            }
        }

    companion object {
        /**
         * Static so it needs only a Context; Allow goes to OpenAppSettingsListener with that
         * context and Deny to DismissDialogListener, each given its own integer argument.
         */
        fun showPermissionDialog(context: Context, permission: String) {

            val dialog =
                MaterialAlertDialogBuilder(context)
                    .setTitle(permission)
                    .setMessage("Allow permission from 'Settings' to proceed.")
                    .setIcon(R.drawable.error_icon)
                    .setPositiveButton("Allow", OpenAppSettingsListener(context, 1))
                    .setNegativeButton("Deny", DismissDialogListener(2))
                    .setBackground(context.getDrawable(R.drawable.round_back_dia))
                    .create()
            dialog.show()
        }
    }

    /**
     * Back is not left to default handling: it calls navigateTo from the home destination with the
     * action_navigation_exit action.
     */
    override fun onBackPressed() {
        navigateTo(
            R.id.navigation_home,
            ActionOnlyNavDirections(
                R.id.action_navigation_exit
            )
        )
    }


    fun selectMode(mode: String) {

        selectedMode = mode

        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }

        // API 33 and later check READ_MEDIA_IMAGES and older versions check READ_EXTERNAL_STORAGE;
        // only the granted branch counts toward actionCount.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            //Handle Open gallery with selected mode
            actionCount++
            loadConsentForm()
            // The consent request is started just before navigating and is not awaited; the
            // gallery action receives the mode and false.
            navigateTo(
                R.id.navigation_home,
                ActionHomeToGallery(
                    selectedMode, false,
                )
            )

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Premium users skip the consent request entirely, and the empty lambda means nothing runs
     * when consent completes.
     */
    fun loadConsentForm(){
        if (!diComponent.preferences.isPremium()) {
            diComponent.adsManager.loadConsent(
                globalActivity
            ) {

            }
        }
    }

    override fun onViewCreatedEverytime() {
        launchWhenResumed {

            // actionCount only grows in this class, so once it reaches homeInterInterval this
            // condition stays true on every later view creation.
            if (actionCount >= homeInterInterval) {
                // Values of homeInterSlot other than 0 and 1 show nothing.
                when (homeInterSlot) {

                    0 -> {
                        Log.d("AdsInformation", "Restricted Inter Home")
                    }

                    1 -> {
                        Log.d("AdsInformation", "Call Admob Home Interstitial")

                        // adEnable receives homeInterSlot, which is 1 in this branch; premium and
                        // connectivity state are handed to the ads manager rather than checked
                        // here.
                        diComponent.adsManager.showInterstitial(
                            activity = activity,
                            interId = getString(R.string.inter_id2),
                            adEnable = homeInterSlot,
                            isAdFree = diComponent.preferences.isPremium(),
                            isInternetConnected = diComponent.internetManager.isInternetConnected(),
                            callback = object : InterstitialCallback {}
                        )
                    }
                }
            }
        }
    }

    override fun setupViews() {

        // Gives the layout's binding expressions access to this fragment instance.
        binding.fragment = this

        // Mark the first opening
        CoroutineScope(Dispatchers.IO).launch {
            // Written on the IO dispatcher, and it runs once per fragment instance because
            // setupViews does.
            diComponent.preferences.sharedPreferences.edit().putBoolean("isFirstOpen", false).apply()
        }

        binding.apply {

            //buttons are mapped in Sequence
            firstButton.setOnClickListener(HomeClickListener(this@Home, 0))//0
            // The second argument tells the shared HomeClickListener which button was pressed.
            secondButton.setOnClickListener(HomeClickListener(this@Home, 1))//1
            thirdButton.setOnClickListener(HomeClickListener(this@Home, 2))//2
            fourthButton.setOnClickListener(HomeClickListener(this@Home, 3))//3
            fifthButton.setOnClickListener(HomeClickListener(this@Home, 4))//4

        }

        // Skips the native ad when the fragment is not attached, since getString and activity in
        // the call below depend on attachment.
        if (isAdded) {
            // Values of homeNativeSlot other than 0 and 1 load nothing.
            when (homeNativeSlot) {

                0 -> {
                    Log.d("AdsInformation", "Home Native Disable from Remote")
                }

                1 -> {
                    Log.d("AdsInformation", "Call Admob Native Home")

                    // Loads a large native ad into adsPlaceHolder; as with the interstitial,
                    // premium and connectivity state go to the presenter instead of being checked
                    // here.
                    diComponent.nativeAdPresenterHolder
                        .value
                        .loadNativeAd(
                            activity = activity,
                            adsPlaceHolder = binding.adsPlaceHolder,
                            adUnitId = getString(R.string.native_id2),
                            adEnable = homeNativeSlot,
                            isAppPurchased = diComponent.preferences.isPremium(),
                            isInternetConnected = diComponent.internetManager.isInternetConnected(),
                            nativeType = NativeType.LARGE,
                            callback = object : AdCallback {}
                        )
                }
            }
        }

    }


}
