/*
 * Routes three unrelated kinds of callback (window insets, activity results and billing
 * acknowledgements) through one class whose constructor takes the receiving object and an integer
 * selector. Window insets always treat target as MainActivity and pad the view. Purchase
 * acknowledgements treat target as a Purchase and only log. Activity results switch on kind to
 * cast both the result and the target before acting. Every cast is unchecked, so whoever creates
 * an instance must pair each kind with the matching target type and result shape. A mismatch shows
 * up as a ClassCastException when the callback fires, not when the object is built.
 */
package app.adapter

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.NavHostFragment

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.activities.MainActivity
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.ExitApp
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor

import di.AppPreferencesHolder
import gallery.GalleryDirections

/**
 * One shared implementation of many callback interfaces; [kind] selects which body runs
 * and [target] is the object that body works on.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher<O>(
    val target: Any?,
    val kind: Int
) :
    OnApplyWindowInsetsListener,
    ActivityResultCallback<O>,
    AcknowledgePurchaseResponseListener {

    /**
     * Ignores kind. The target must be the Purchase being acknowledged, and its products are used
     * only in the log text.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val purchase = target as Purchase
        // Only the OK response code counts as success. Every other code, whatever its cause, takes
        // the error-logging branch.
        val isSuccess =
            billingResult.responseCode == BillingClient.BillingResponseCode.OK
        if (isSuccess) {
            Log.d(
                "BillingManager",
                "checkForAcknowledgements: Payment has been successfully acknowledged for these products: " + purchase.products
            )
        } else {
            Log.e(
                "BillingManager",
                "checkForAcknowledgements: Payment has been failed to acknowledge for these products: ${purchase.products}"
            )
        }
    }

    /**
     * Each branch expects a specific result shape. Kinds 10, 12 and 13, and any other value,
     * expect a permission-to-granted map from a multiple-permission request; kind 11 expects a
     * single Boolean. Any kind outside 10 to 13 falls through to the ManualEditor branch.
     */
    override fun onActivityResult(result: O) {
        when (kind) {
            10 -> {
                val permissions = result as Map<String, Boolean>
                val gallery = target as Gallery
                // Comparing with true makes a missing key count the same as a denial, since the
                // map lookup then returns null.
                if (permissions["android.permission.CAMERA"] == true) {
                    val feature = gallery.args.value.feature
                    // The camera destination is given the same feature argument that the gallery
                    // itself was opened with.
                    val action = GalleryDirections(
                        feature
                    )
                    gallery.navigateTo(
                        R.id.mainScreenContainer,
                        action
                    )
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        gallery.globalActivity,
                        "android.permission.CAMERA"
                    )
                ) {
                    // Reached when no rationale is due, which covers both a first denial and a
                    // permanent one; the stored flag tells these apart.
                    val diComponent = AppPreferencesHolder.component
                    // Once the request was declined before, only the app settings can grant it.
                    if (diComponent.preferences.sharedPreferences.getBoolean("cameraPermission", false)) {
                        val context = gallery.requireContext()
                        MaterialAlertDialogBuilder(
                            context
                        )
                            .setTitle(gallery.resources.getString(R.string.permission_declined))
                            .setMessage("Allow permission from 'Settings' to proceed.")
                            .setIcon(R.drawable.ic_warning)
                            .setPositiveButton(
                                "Allow"
                            ) { _, _ ->
                                val intent = Intent(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS"
                                )
                                // A package URI naming this app makes the settings screen open
                                // directly on this app's detail page.
                                val uri =
                                    Uri.fromParts(
                                        "package",
                                        gallery.requireContext().packageName,
                                        null
                                    )
                                intent.data = uri
                                gallery.startActivity(
                                    intent
                                )
                            }
                            .setNegativeButton(
                                "Deny"
                            ) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setBackground(
                                context.getDrawable(
                                    R.drawable.dialog_bg
                                )
                            )
                            .create().show()
                    } else {
                        // On the first denial without rationale, only a short toast appears, and
                        // the flag set just after makes the next such denial open the settings
                        // dialog instead.
                        Toast.makeText(
                            gallery.requireContext(),
                            R.string.permission_declined,
                            Toast.LENGTH_SHORT
                        ).show()
                        diComponent.preferences.sharedPreferences.edit().putBoolean("cameraPermission", true).apply()
                    }
                } else {
                    // A rationale is due, so the permission can still be asked again later and
                    // only a message is shown.
                    gallery.showMessage(R.string.permission_declined)
                }
                return
            }

            11 -> {
                val isGrantedPermission = result as Boolean
                val exitApp = target as ExitApp
                val diComponent = AppPreferencesHolder.component

                // The latest grant result is stored on every call, overwriting any earlier value.
                val editor: SharedPreferences.Editor = diComponent.preferences.sharedPreferences.edit()
                editor.putBoolean("isGrantedPermission", isGrantedPermission)
                editor.apply()
                if (isGrantedPermission) {
                    val feature = exitApp.feature
                    val navController = NavHostFragment.findNavController(exitApp)
                    // The feature string and enterFromSecondMenu set to false form the arguments
                    // passed to the gallery through the home-to-gallery action.
                    val bundle = Bundle()
                    bundle.putString("feature", feature)
                    bundle.putBoolean("enterFromSecondMenu", false)
                    navController.navigate(R.id.action_home_fragment_to_gallery_fragment, bundle)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ActivityCompat.shouldShowRequestPermissionRationale(
                        exitApp.requireActivity(),
                        "android.permission.READ_MEDIA_IMAGES"
                    )
                ) {
                    // Same two-step pattern as kind 10, but through the preferences helper. The
                    // first denial without rationale shows a toast and marks the request; later
                    // ones show the settings dialog.
                    if (diComponent.preferences.isPermissionRequested()) {
                        ExitApp.showPermissionSettingsDialog(
                            exitApp.requireContext(),
                            exitApp.resources.getString(R.string.permission_declined)
                        )
                    } else {
                        Toast.makeText(
                            exitApp.requireContext(),
                            R.string.permission_declined,
                            Toast.LENGTH_SHORT
                        ).show()
                        diComponent.preferences.markPermissionRequested()
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        exitApp.requireActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    // Below Android 13, or when the media-images rationale check did not match,
                    // the legacy write-storage permission drives the same two-step handling.
                    if (diComponent.preferences.isPermissionRequested()) {
                        ExitApp.showPermissionSettingsDialog(
                            exitApp.requireContext(),
                            exitApp.resources.getString(R.string.permission_declined)
                        )
                    } else {
                        Toast.makeText(
                            exitApp.requireContext(),
                            R.string.permission_declined,
                            Toast.LENGTH_SHORT
                        ).show()
                        diComponent.preferences.markPermissionRequested()
                    }
                } else {
                    // A rationale is due here, so a plain toast is shown and the requested mark is
                    // left unchanged.
                    Toast.makeText(
                        exitApp.requireContext(),
                        R.string.permission_declined,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            12 -> {
                val permissions = result as Map<String, Boolean>
                val autoEditor = target as AutoEditor
                // On Android 13 and later only the media-images grant is checked, while earlier
                // versions check write-storage. The request must therefore have asked for the
                // permission that matches the running version, or the lookup finds no key and
                // counts as a denial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissions["android.permission.READ_MEDIA_IMAGES"] == true) {
                        // A grant continues the done action that needed storage access.
                        autoEditor.onDoneClicked()
                    } else {
                        autoEditor.showMessage(R.string.permission_declined)
                    }
                } else if (permissions["android.permission.WRITE_EXTERNAL_STORAGE"] == true) autoEditor.onDoneClicked() else autoEditor.showMessage(
                    R.string.permission_declined
                )
                return
            }

            13 -> {
                val permissions = result as Map<String, Boolean>
                val editor = target as Editor
                // Same version split as kind 12, and a grant goes straight to saving the image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissions["android.permission.READ_MEDIA_IMAGES"] == true) {
                        editor.saveImage()
                    } else {
                        editor.showMessage(R.string.permission_declined)
                    }
                } else if (permissions["android.permission.WRITE_EXTERNAL_STORAGE"] == true) editor.saveImage() else editor.showMessage(
                    R.string.permission_declined
                )
                return
            }

            else -> {
                val permissions = result as Map<String, Boolean>
                val manualEditor = target as ManualEditor
                // Same version split as kinds 12 and 13.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissions["android.permission.READ_MEDIA_IMAGES"] == true) {
                        // A grant proceeds to verifyRewardedAction rather than saving directly.
                        manualEditor.verifyRewardedAction()
                    } else {
                        manualEditor.showMessage(R.string.permission_declined)
                    }
                } else if (permissions["android.permission.WRITE_EXTERNAL_STORAGE"] == true) manualEditor.verifyRewardedAction() else manualEditor.showMessage(
                    R.string.permission_declined
                )
            }
        }
    }

    /**
     * Ignores kind and pads the view this listener is attached to. Because the insets are
     * consumed, views below it see no remaining system-bar insets.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as MainActivity
        // The system-bars type combines status and navigation bars, and its per-side sizes become
        // the view's padding.
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding depends on the activity flag at the moment insets arrive. For example,
        // insets of left 0, top 63, right 0 and bottom 42 with applyTopInset false give padding 0,
        // 0, 0, 42, so content can draw under the status bar.
        view.setPadding(
            systemBars.left,
            if (activity.applyTopInset) systemBars.top else 0,
            systemBars.right,
            systemBars.bottom
        )
        // Returns CONSUMED rather than the incoming insets.
        return WindowInsetsCompat.CONSUMED
    }

}
