/*
 * Shows the tutorial layout, exposes itself to the data-binding layout as its tutorial variable,
 * and pops the tutorial destination on back.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import app.databinding.TutorialBinding
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment

class Tutorial : BaseFragment<TutorialBinding>(R.layout.fragment_tutorial) {

    override fun onBackPressed() {
        popFrom(R.id.tutorial)
    }

    override fun setupViews() {
         binding.tutorial = this
    }
}
