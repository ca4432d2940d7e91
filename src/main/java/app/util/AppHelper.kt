/*
 * Holds shared ad state plus static helpers that switch a screen between a busy or message state
 * and a tools state by toggling visibility on progress, animation, tool and text views. The ad
 * objects and their loaded flags live in the companion object, so every caller reads and writes
 * one process-wide copy, with no synchronization. The show helpers come in pairs: the
 * ConstraintLayout versions also toggle a second handler layout, while the Group versions toggle a
 * single Group. The dialog helpers inflate layouts through a fragment's inflater and show Material
 * dialogs that cannot be cancelled.
 */
package app.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Preconditions
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalbenex.objectremover.app.R

/**
 * Subclasses must implement handleMessage; kind is stored as given and is not read anywhere in
 * this class.
 */
abstract class AppHelper(val kind: Int) {

    abstract fun handleMessage(message: String)

    companion object {

        // These companion fields are static, and each loaded flag is set apart from its ad
        // reference, so callers must keep the two consistent.
        var interstitialAd: InterstitialAd? = null
        var nativeAd: NativeAd? = null
        var isInterstitialAdLoaded: Boolean = false
        var isNativeAdLoaded: Boolean = false
        var isAppOpenAdLoaded: Boolean = false
        var appOpenAd: AppOpenAd? = null
        var isAdsEnabled: Boolean = true

        // Returns why the view can't be seen, or null when it is visible
        fun getVisibilityIssue(view: View): String? {
            // Checks run in order and the first failing cause wins, so a detached view that is
            // also GONE reports notAttached.
            if (!view.isAttachedToWindow) return "notAttached"
            val visibility = view.visibility
            if (visibility == View.GONE) return "viewGone"
            if (visibility == View.INVISIBLE) return "viewInvisible"
            // Catches any visibility value other than the three standard constants.
            if (visibility != View.VISIBLE) return "viewNotVisible"
            // Only an alpha of exactly zero counts, so a view at alpha 0.01 is reported as
            // visible.
            if (view.alpha == 0.0f) return "viewAlphaZero"
            return null
        }

        fun createAdError(code: Int, message: String?): AdError {
            // The domain argument is fixed, so errors built here differ from one another only by
            // code and message.
            return AdError(code, message, "")
        }

        // Busy state: the message shows with the progress view and animation while both tool
        // layouts are hidden, and showContentWithTools reverses each of these settings.
        fun showMessageWithTools(
            progress: View,
            animation: LottieAnimationView,
            tools: ConstraintLayout,
            toolsHandler: ConstraintLayout,
            message: String?,
            text: TextView
        ) {
            text.setText(message)
            progress.visibility = View.VISIBLE
            animation.visibility = View.VISIBLE
            tools.visibility = View.GONE
            toolsHandler.visibility = View.GONE
            text.visibility = View.VISIBLE
        }

        // Setting a Group's visibility applies it to every view that the Group references.
        fun showMessageWithGroup(
            progress: View,
            animation: LottieAnimationView,
            tools: Group,
            message: String?,
            text: TextView
        ) {
            text.setText(message)
            progress.visibility = View.VISIBLE
            animation.visibility = View.VISIBLE
            tools.visibility = View.GONE
            text.visibility = View.VISIBLE
        }

        // Reverses showMessageWithTools by hiding progress, animation and text and showing both
        // tool layouts.
        fun showContentWithTools(
            progress: View,
            animation: LottieAnimationView,
            tools: ConstraintLayout,
            toolsHandler: ConstraintLayout,
            text: TextView
        ) {
            progress.visibility = View.GONE
            animation.visibility = View.GONE
            tools.visibility = View.VISIBLE
            toolsHandler.visibility = View.VISIBLE
            text.visibility = View.GONE
        }

        // Reverses showMessageWithGroup in the same way.
        fun showContentWithGroup(
            progress: View,
            animation: LottieAnimationView,
            tools: Group,
            text: TextView
        ) {
            progress.visibility = View.GONE
            animation.visibility = View.GONE
            tools.visibility = View.VISIBLE
            text.visibility = View.GONE
        }

        // Applies one visibility value, such as View.GONE, to all four controls together.
        fun setControlsVisibility(
            undoButton: ImageView,    redoButton: ImageView,
            compareButton: ImageView,   removeAdsButton: MaterialButton,
            visibility: Int) {
            undoButton.visibility = visibility
            redoButton.visibility = visibility
            compareButton.visibility = visibility
            removeAdsButton.visibility = visibility
        }

        fun showProgressDialog(
            context: android.content.Context,
            fragment: Fragment
        ): AlertDialog {
            val layoutInflater = fragment.layoutInflater // Get from fragment
            // Inflating with a null parent means the layout params on the root of dialog_loading
            // are not applied.
            val dialogView = layoutInflater.inflate(R.layout.dialog_loading, null)
            val alertDialog: AlertDialog = MaterialAlertDialogBuilder(
                context,
                R.style.AppTheme_CustomDialog
            )
                .setView(dialogView)
                .create()
            // With cancelling off, a back press or an outside touch won't close the dialog, so the
            // caller must dismiss the returned dialog.
            alertDialog.setCancelable(false)
            alertDialog.show()
            return alertDialog
        }

        fun showImageDialog(
            context: android.content.Context,
            fragment: Fragment
        ) {
            val layoutInflater = fragment.layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.dialog_image_top, null)

            val alertDialog: AlertDialog = MaterialAlertDialogBuilder(
                context,
                R.style.AppTheme_CustomDialog
            )
                .setView(dialogView)
                .create()
            alertDialog.setCancelable(false)
            alertDialog.show()

            // The !! assertions throw if the inflated layout lacks either id.
            val okButton = dialogView.findViewById<MaterialButton>(R.id.okButton)!!
            val topImageView = dialogView.findViewById<ImageView>(R.id.top_image)!!

            val imageContext = topImageView.context
            // Throws with this message if the image view's context is null.
            Preconditions.checkNotNull(
                imageContext,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
            )
            // Loads the drawable through the request manager that Glide picks for the view's
            // context.
            Glide.get(imageContext).requestManagerRetriever.get(imageContext)
                .load(R.drawable.ads_plea)
                .into(topImageView)

            // The OK button is the only way this code closes the dialog, since cancelling is off.
            okButton.setOnClickListener { alertDialog.dismiss() }
        }

        // Unlike showMessageWithTools, this keeps the message visible next to the tools while
        // progress and animation are hidden.
        fun showMessageOnly(
            progress: View,
            animation: LottieAnimationView,
            tools: ConstraintLayout,
            toolsHandler: ConstraintLayout,
            message: String?,
            text: TextView
        ) {
            text.setText(message)
            text.visibility = View.VISIBLE
            tools.visibility = View.VISIBLE
            toolsHandler.visibility = View.VISIBLE
            animation.visibility = View.GONE
            progress.visibility = View.GONE
        }

        // This is the Group version of showMessageOnly.
        fun showMessageOnlyGroup(
            progress: View,
            animation: LottieAnimationView,
            tools: Group,
            message: String?,
            text: TextView
        ) {
            text.setText(message)
            text.visibility = View.VISIBLE
            tools.visibility = View.VISIBLE
            animation.visibility = View.GONE
            progress.visibility = View.GONE
        }

        fun getAttrResourceId(context: Context, attrResId: Int): Int {
            // The attribute resolves against the framework Animation_Activity style rather than
            // the context's theme.
            val typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attrResId))
            val resourceId = typedArray.getResourceId(0, -1) // Return the resource ID or -1 if not found
            // The typed array must be recycled after reading and must not be used afterward.
            typedArray.recycle()
            return resourceId
        }
    }
}
