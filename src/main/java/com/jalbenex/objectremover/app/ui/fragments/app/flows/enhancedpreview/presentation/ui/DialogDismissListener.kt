/*
 * Runs when the Lottie dialog's animation ends: it dismisses the dialog, queues an interstitial
 * for non-premium users, applies the enhanced bitmap and navigates to the enhanced preview. Start,
 * cancel and repeat events are ignored.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui

import android.animation.Animator
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.jalbenex.objectremover.app.R
import navigation.EnhancedPreviewDirections

class DialogDismissListener(
    private val dialog: AlertDialog,
    private val preview: EnhancedPreview
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        dialog.dismiss()
        // launchWhenCreated holds the ad call until the fragment is at least CREATED, while the
        // bitmap and navigation steps below run at once.
        preview.lifecycleScope.launchWhenCreated {
            if (!preview.diComponent.preferences.isPremium()) {
                preview.diComponent.adsManager.showInterstitial(preview.globalActivity) { }
            }
        }
        preview.applyPreviewBitmap()
        preview.navigateTo(R.id.enhancedPreview, EnhancedPreviewDirections(true))
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
