package app.editor.listeners

import android.animation.Animator
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.adapter.TaggedAdapter
import app.dispatch.TaggedDispatcher
import work.runtime.TaggedCallback
import billing.BillingManager

class DialogAnimationListener(
    val dialog: BillingManager,
    val fragment: BaseFragment,
    val kind: Int
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {
    }

    /**
     * Only onAnimationEnd acts; the start, repeat and cancel callbacks do nothing.
     */
    override fun onAnimationEnd(animator: Animator) {
        // kind picks the fragment type: 0 means AutoEditor, 1 means Editor, and any other value
        // means ManualEditor. A mismatched fragment throws ClassCastException.
        when (this.kind) {
            0 -> {
                dialog.dismiss()
                val editor = fragment as AutoEditor
                // Only non-subscribers get the interstitial. The edit then continues as soon as
                // showInterstitial returns, whether or not an ad was shown.
                if (!editor.managers().subscriptionPrefs().isSubscribed()) {
                    editor.managers().adManager()
                        .showInterstitial(
                            editor.hostActivity(), TaggedAdapter(
                                editor, 12
                            )
                        )
                }
                editor.continueAutoEdit()
            }

            1 -> {
                dialog.dismiss()
                val editor = fragment as Editor
                if (!editor.managers().subscriptionPrefs().isSubscribed()) {
                    editor.managers().adManager()
                        .showInterstitial(
                            editor.hostActivity(), TaggedCallback(
                                editor, 23
                            )
                        )
                }
                editor.continueEdit()
            }

            else -> {
                dialog.dismiss()
                val editor = fragment as ManualEditor
                if (!editor.managers().subscriptionPrefs().isSubscribed()) {
                    editor.managers().adManager()
                        .showInterstitial(
                            editor.hostActivity(), TaggedDispatcher(
                                editor, 15
                            )
                        )
                }
                editor.continueManualEdit()
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
