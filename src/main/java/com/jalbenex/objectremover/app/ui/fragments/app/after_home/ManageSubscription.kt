/*
 * Shows the stored subscription plan name in the title text and passes this fragment to the layout
 * binding. Back pops this destination.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.SubscriptionBaseBinding
import app.databinding.SubscriptionBinding

class ManageSubscription : BaseFragment<SubscriptionBaseBinding>(R.layout.fragment_manage_subs) {

    override fun onBackPressed() {
        popFrom(R.id.manageSubscription)
    }


    override fun setupViews() {

        // Falls back to "Premium" both when the key is absent and when null is returned. For
        // example, with no saved "subsPlan" the title reads "You have already subscribed to
        // Premium package."
        val plan = diComponent.preferences.sharedPreferences.getString("subsPlan", "Premium") ?: "Premium"
        binding.titleText.text = "You have already subscribed to $plan package."


        (binding as SubscriptionBinding).apply {
            manageSubscription = this@ManageSubscription
        }

    }

}
