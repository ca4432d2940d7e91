/*
 * A plan picker for a premium purchase screen: the fragment shows weekly, yearly and lifetime
 * options, fills in their prices from the billing manager's product details LiveData, and starts
 * the matching purchase when the pulsing subscribe button is tapped. Prices and trial length from
 * each billing emission are cached in fields, so updatePriceLabel can rebuild the detail text for
 * selectedPlan at any time. saveResults handles a purchase result: it shows a toast and, for an
 * active subscription, stores premium state and plan, navigates according to the navigation
 * arguments and recreates the main activity. Back presses go through checkSubscriptionStatus,
 * which may show an interstitial before popping the screen.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home

import app.navigation.PremiumArgs
import app.navigation.PremiumToPreviewAction
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import app.tasks.closeInAppInterSlot
import listeners.FragmentAnimationListener
import listeners.PremiumCallback
import purchase.PurchaseFlow
import app.mlkit.convert.MlKitResultConverter
import app.databinding.BasePremiumBinding
import app.dispatch.TaggedDispatcher
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.tasks.setDebouncedClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode

class Premium : BaseFragment<BasePremiumBinding>(R.layout.fragment_premium) {

    /**
     * Length of the yearly plan's free period in days, taken from billingPeriodDays of its FREE
     * pricing phase; 0 selects the plain yearly label in updatePriceLabel.
     */
    var trialDays = 0
    @JvmField
    var selectedPlan = "Yearly" // default
    val navArgs: PremiumArgs by navArgs()
    var weeklyPrice: String = "Rs 10.00"
    /**
     * "0$" means no weekly discount: updatePriceLabel compares against it, and the observer writes
     * it back when no DISCOUNTED phase exists.
     */
    var weeklyDiscountPrice: String = "0$"
    var yearlyPrice: String = "Rs 100.00"
    /**
     * Never updated from billing, so the lifetime detail text uses this fixed value while
     * lifetimePriceTv shows the billed price.
     */
    val lifetimePrice: String = "Rs 100.00"
    /**
     * Set to false on the first subscribe tap; nothing in this class sets it back.
     */
    var canClick = true

    override fun onBackPressed() {

        checkSubscriptionStatus()

    }

    override fun setupViews() {
        viewModel.mutableIsRed.value = false


        binding.apply {
            premium = this@Premium

            // Clicks inside the 2000 ms debounce window are dropped. Clearing the animation stops
            // the pulse, which would otherwise keep looping because the two scale animations
            // restart each other.
            setDebouncedClickListener(subscribe, 2000L) {
                canClick = false
                subscribe.clearAnimation()
                when (selectedPlan) {
                    "Life_Time" -> {
                        // No product or plan id is passed here, unlike the two subscription
                        // branches.
                        diComponent.billingManager.purchaseInApp(globalActivity, PremiumCallback(this@Premium))
                    }

                    "Yearly" -> {
                        // The product id and plan id must match the pair checked in the observer
                        // below, or the yearly price never shows.
                        diComponent.billingManager.purchaseSubscription(
                            activity,
                            "basic_product_yearly",
                            "basic-plan-yearly",
                            TaggedDispatcher(this@Premium, 9)
                        )
                    }

                    "Weekly" -> {
                        diComponent.billingManager.purchaseSubscription(
                            activity,
                            "basic_product_weekly",
                            "basic-plan-weekly",
                            PurchaseFlow(this@Premium, 18)
                        )
                    }
                }
            }

            diComponent.billingManager.productDetailsLiveData.observe(viewLifecycleOwner) { productResults ->
                Log.d("BillingTAG", "Billing: initObservers: $productResults")
                // In-app products set the lifetime price, subscriptions are matched on the product
                // and plan id pair, and others are ignored. updatePriceLabel runs after each
                // result, so the label shows whatever has been cached so far.
                productResults.forEach { productResult ->
                    when {
                        productResult.productType == ProductType.inapp -> {
                            val planDetail = productResult.pricingDetails.firstOrNull { it.recurringMode == RecurringMode.ORIGINAL }
                            binding.lifetimePriceTv.text = planDetail?.price
                        }

                        productResult.productId == "basic_product_yearly" && productResult.planId == "basic-plan-yearly" -> {
                            val planDetail = productResult.pricingDetails.firstOrNull { it.recurringMode == RecurringMode.ORIGINAL }
                            binding.YearlyTextView.text = planDetail?.price
                            // With no ORIGINAL phase the cached price falls back to "0$".
                            yearlyPrice = planDetail?.price ?: "0$"
                            val freePlanDetail = productResult.pricingDetails.firstOrNull { it.recurringMode == RecurringMode.FREE }
                            if (freePlanDetail != null) {
                                // trialDays is only ever set here, so a later emission without a
                                // FREE phase keeps the earlier trial length.
                                trialDays = freePlanDetail.billingPeriodDays
                            }
                        }

                        productResult.productId == "basic_product_weekly" && productResult.planId == "basic-plan-weekly" -> {
                            val planDetailDiscounted = productResult.pricingDetails.firstOrNull { it.recurringMode == RecurringMode.DISCOUNTED }
                            val planDetailNormal = productResult.pricingDetails.firstOrNull {
                                it.recurringMode == RecurringMode.ORIGINAL
                            }
                            // If the discounted phase gives "Rs 5.00", that is shown. If it is
                            // null or empty, the ORIGINAL price is shown instead.
                            if (planDetailDiscounted?.price.isNullOrEmpty())
                                binding.weeklyTextView.text = planDetailNormal?.price
                            else
                                binding.weeklyTextView.text = planDetailDiscounted?.price
                            weeklyDiscountPrice = planDetailDiscounted?.price ?: "0$"
                            // A missing ORIGINAL phase leaves "01$" as the cached weekly price.
                            weeklyPrice = planDetailNormal?.price ?: "01$"
                        }


                    }
                    updatePriceLabel(selectedPlan)
                }
            }

            // Create a Scale animation object
            val context = requireContext()

            val scaleUpAnim = AnimationUtils.loadAnimation(context, R.anim.subscribe_up_anim)
            val scaleDownAnim = AnimationUtils.loadAnimation(context, R.anim.subscribe_down_anim)
            subscribe.startAnimation(scaleUpAnim)

            // When the scale-up ends, its listener moves to scaleDownAnim, and the next line links
            // the reverse direction. The last argument (0 or 1) is the only difference between the
            // two listeners.
            scaleUpAnim.setAnimationListener(FragmentAnimationListener(this@Premium, scaleDownAnim, 0))

            scaleDownAnim.setAnimationListener(FragmentAnimationListener(this@Premium, scaleUpAnim, 1))

            launchWhenResumed {
                // The interstitial is only requested when closeInAppInterSlot equals 1, and the
                // check runs when the fragment reaches the resumed state.
                if (closeInAppInterSlot == 1) {
                    Log.i("AdsInfo", "loadInterAdCloseInApp:")
                    val loader = diComponent.adsManager
                    loader.showInterstitial(
                        globalActivity,
                        resources.getString(R.string.inter_splash_close),
                        closeInAppInterSlot,
                        diComponent.preferences.isPremium(),
                        diComponent.internetManager.isInternetConnected(),
                        MlKitResultConverter(18)
                    )
                }
            }
        }
    }

    /**
     * Gives the chosen plan's layout the selected background and the other two the plain one; an
     * unknown plan leaves all three unchanged.
     */
    fun updateButtonBackgrounds(plan: String) {
        when (plan) {
            "Weekly" -> {
                binding.weeklyLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price_selected)
                binding.yearlyLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price)
                binding.lifetimeLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price)
            }

            "Yearly" -> {
                binding.weeklyLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price)
                binding.yearlyLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price_selected)
                binding.lifetimeLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price)
            }

            "Life_Time" -> {
                binding.weeklyLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price)
                binding.yearlyLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price)
                binding.lifetimeLayout.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_premium_price_selected)
            }
        }
    }

    /**
     * Weekly with discount "Rs 5.00" and price "Rs 10.00" formats T002 with both values, and
     * without a discount it formats T002_discounted with "Rs 10.00" only. Yearly with trialDays 3
     * formats T003_with_trial with 3 and the yearly price.
     */
    fun updatePriceLabel(plan: String) {
        when (plan) {
            "Weekly" -> {
                binding?.yearlyDetailTextView?.visibility = android.view.View.VISIBLE

                if (weeklyDiscountPrice != "0$")
                    binding?.yearlyDetailTextView?.text =
                        context?.getString(
                            R.string.T002,
                            weeklyDiscountPrice,
                            weeklyPrice
                        )
                else
                    binding?.yearlyDetailTextView?.text =
                        context?.getString(R.string.T002_discounted, weeklyPrice)
            }

            "Yearly" -> {
                binding?.yearlyDetailTextView?.visibility = android.view.View.VISIBLE
                if (trialDays == 0) {
                    binding?.yearlyDetailTextView?.text =
                        context?.getString(R.string.T003, yearlyPrice)
                } else {
                    binding?.yearlyDetailTextView?.text =
                        context?.getString(R.string.T003_with_trial, trialDays, yearlyPrice)
                }
            }

            "Life_Time" -> {
                // INVISIBLE hides the detail text but keeps its space in the layout; the text is
                // still set.
                binding?.yearlyDetailTextView?.visibility = android.view.View.INVISIBLE
                binding?.yearlyDetailTextView?.text =
                    context?.getString(R.string.T001, 0, lifetimePrice)
            }
        }
    }

    /**
     * The screen is always popped, and the interstitial is only requested when the user is not
     * premium.
     */
    fun checkSubscriptionStatus() {
        if (!diComponent.preferences.isPremium())
            diComponent.adsManager.showInterstitial(globalActivity, PremiumCallback(this))

        popFrom(R.id.premiumGeneral)
    }

    // Function to save subscription status and show the success Toast
    fun saveResults(message: String, planString: String, isSubActive: Boolean) {
        // Show success message
        CoroutineScope(Dispatchers.Main).launch {
            // The coroutine runs in a new Main scope that is not tied to the fragment's lifecycle.
            // context?.let skips all work once the fragment is detached, and isAdded guards the
            // toast.
            context?.let {
                if (isAdded) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
                // Premium state, plan and navigation change only when isSubActive is true;
                // otherwise only the toast appears.
                if (isSubActive) {


                    diComponent.preferences.setPremium(isSubActive)
                    diComponent.preferences.setPlan(planString)
                    // fromHome wins over moveToLast. The order is: pop to home, then go to
                    // preview, and otherwise take the global home action.
                    if (navArgs.fromHome) {
                        popFrom(R.id.premiumGeneral, R.id.navigation_home)
                    }
                    else if(navArgs.moveToLast){
                        navigateTo(R.id.premiumGeneral, PremiumToPreviewAction())
                    }
                    else {
                        navigateTo(R.id.premiumGeneral, R.id.action_global_fragmentHomeMain)
                    }

                    // The main activity is recreated after the premium flag and plan are saved and
                    // navigation has been issued.
                    mainActivity.recreate()


                }
            }
        }
    }

}
