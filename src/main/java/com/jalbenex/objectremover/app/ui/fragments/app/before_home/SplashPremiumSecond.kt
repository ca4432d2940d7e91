/*
 * Offers a single yearly subscription before Home. setupViews writes the price into textView1,
 * starts the purchase when the button is tapped, and rewrites the price each time billing
 * publishes product details. saveResults takes a purchase outcome: it shows its message, and when
 * shouldRecreate is set it stores premium state, navigates to home and recreates the activity.
 * Back is sent to the close icon, so both ways out share one path.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home

import android.util.Log
import android.widget.Toast
import app.tasks.setDebouncedClickListener
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.SplashPremiumSecondBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.navigation.ActionOnlyNavDirections
import purchase.PurchaseFlow

/**
 * The one-plan start paywall: the yearly plan's price, Continue buys it; close (wired in the
 * binding) shows the ad to unpaid users and goes on to Home or SecondHome.
 */
class SplashPremiumSecond : BaseFragment<SplashPremiumSecondBinding>(R.layout.fragment_splash_premium_second) {

    /**
     * Kept in a field so that setupViews and the observer format the same value; the observer
     * overwrites it once a matching product arrives.
     */
    var yearlyPrice = "Rs 10.00"

    /**
     * Back does what the close icon does.
     */
    override fun onBackPressed() {
        binding.imageView.performClick()
    }

    override fun setupViews() {
        viewModel.shouldSave.value = false
        binding.fragment = this
        binding.textView1.text = getString(R.string.yearly_billed_at, yearlyPrice)
        setDebouncedClickListener(binding.button, 2000L) {
            // This product id and plan id must match the pair the observer filters on, so the
            // price shown is the price of the plan being bought.
            diComponent.billingManager.purchaseSubscription(
                activity = activity,
                "basic_product_yearly_with_off",
                "basic-plan-yearly-with-off",
                taggedDispatcher = PurchaseFlow(this, 21)
            )
        }

        // The observer is bound to viewLifecycleOwner, so it stops with the view and never writes
        // to a destroyed binding. Each emission scans every product; entries that do not match are
        // ignored, and if several match, the last one sets the text.
        diComponent.billingManager.productDetailsLiveData.observe(viewLifecycleOwner) {
            Log.d("BillingTAG", "Billing: initObservers: $it")
            it.forEach { productDetail ->
                if (productDetail.productId == "basic_product_yearly_with_off" && productDetail.planId == "basic-plan-yearly-with-off") {
                    val yearlyOfferDetail =
                        productDetail.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }
                    // The first pricing entry whose recurringMode is ORIGINAL gives the price;
                    // with none, the fallback string is used.
                    yearlyPrice = yearlyOfferDetail?.price ?: "01$"
                    binding.textView1.text = getString(R.string.yearly_billed_at, yearlyPrice)
                }
            }
        }
    }

    fun saveResults(message: String, plan: String, shouldRecreate: Boolean) {
        // Switches to Main so that the toast, the navigation and recreate run on the UI thread,
        // whichever thread calls saveResults.
        CoroutineScope(Dispatchers.Main).launch {
            // A null context means the fragment is detached, and the whole block is skipped,
            // including saving premium.
            if (context != null) {
                if (isAdded)
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                if (shouldRecreate) {
                    // Premium and plan are written before recreate, so screens built afterwards
                    // read the new state.
                    diComponent.preferences.setPremium(true)
                    diComponent.preferences.setPlan(plan)
                    navigateTo(
                        R.id.splashPremiumSecond,
                        ActionOnlyNavDirections(R.id.action_splashPremiumSecond_to_home)
                    )
                    globalActivity.recreate()
                }
            }
        }
    }
}
