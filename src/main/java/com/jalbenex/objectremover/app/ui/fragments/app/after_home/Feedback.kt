/*
 * Hosts the feedback screen and passes this fragment to its layout binding, so the layout can
 * reach the message field. Back pops the feedback destination.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.FeedbackBaseBinding
import app.databinding.FeedbackBinding

class Feedback : BaseFragment<FeedbackBaseBinding>(R.layout.fragment_feedback) {

    var message = ""

    override fun onBackPressed() { popFrom(R.id.feedback) }

    override fun setupViews() {

        (binding as FeedbackBinding).apply {
            feedback = this@Feedback
        }

    }
}
