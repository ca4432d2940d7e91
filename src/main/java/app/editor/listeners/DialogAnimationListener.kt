/*
 * Handles the end of a dialog's animation: it dismisses the dialog, shows an interstitial ad to
 * non-premium users, then moves the owning editor fragment to its next screen. The kind field
 * decides which editor type the fragment is cast to and which step follows. Kind 0 opens
 * AutoEditor's save screen, kind 1 opens Editor's edited image, and anything else runs
 * ManualEditor's next step. Only the animation end is handled; start, repeat and cancel do
 * nothing.
 */
package app.editor.listeners

import android.animation.Animator
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.adapter.TaggedAdapter
import app.dispatch.TaggedDispatcher
import androidx.appcompat.app.AlertDialog

/**
 * The fragment must be of the type that kind expects, or the cast in onAnimationEnd throws
 * ClassCastException.
 */
class DialogAnimationListener(
    val dialog: AlertDialog,
    val fragment: BaseFragment<*>,
    val kind: Int
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        when (this.kind) {
            0 -> {
                dialog.dismiss()
                val editor = fragment as AutoEditor
                // Premium users skip the ad. The next screen is opened right after the
                // showInterstitial call returns, whether or not an ad was requested.
                if (!editor.diComponent.preferences.isPremium()) {
                    editor.diComponent.adsManager
                        .showInterstitial(
                            editor.globalActivity, TaggedAdapter(
                                editor, 12
                            )
                        )
                }
                editor.openSaveScreen()
            }

            1 -> {
                dialog.dismiss()
                val editor = fragment as Editor
                if (!editor.diComponent.preferences.isPremium()) {
                    editor.diComponent.adsManager
                        .showInterstitial(
                            editor.globalActivity, TaggedDispatcher(
                                editor, 14
                            )
                        )
                }
                editor.openEditedImage()
            }

            else -> {
                dialog.dismiss()
                val editor = fragment as ManualEditor
                if (!editor.diComponent.preferences.isPremium()) {
                    editor.diComponent.adsManager
                        .showInterstitial(
                            editor.globalActivity, TaggedDispatcher(
                                editor, 15
                            )
                        )
                }
                editor.goToNext()
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
