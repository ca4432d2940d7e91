/*
 * Does work only when an animation ends: it closes the given dialog, passes ShowInterstitialAd to
 * the fragment's launchWhenResumed, then saves the edited image, while the start, repeat and
 * cancel callbacks are empty.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

import android.animation.Animator
import androidx.appcompat.app.AlertDialog

class AdDialogAnimationListener(val dialog: AlertDialog, val fragment: RemoveBG) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator){
        dialog.dismiss()
        fragment.launchWhenResumed(ShowInterstitialAd(fragment))
        fragment.saveEditedImage()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
