/*
 * Shows a premium upsell screen that sets a pulsing subscribe button and fills the plan price
 * labels from the billing manager's product details. It starts a purchase for the chosen plan,
 * loads a store interstitial, and shows a close button after a delay. The price fields and
 * selectedPlan are shared state: the product-details observer writes the prices, then calls
 * updatePlanText, which reads them back. Leaving goes through checkPremiumStatus, while
 * saveResults shows a message and, when asked, stores premium status and plan before navigating
 * and recreating the activity.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home

import ads.InterstitialCallback
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.tasks.setDebouncedClickListener
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.SplashPremiumBinding
import app.dispatch.TaggedDispatcher
import app.tasks.splashPremiumInterSlot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.FragmentAnimationListener
import listeners.PremiumCallback
import androidx.navigation.ActionOnlyNavDirections
import purchase.PurchaseFlow

class SplashPremium : BaseFragment<SplashPremiumBinding>(R.layout.fragment_splash_premium) {

    /**
     * Holds "Weekly", "Yearly" or "Life_Time", matched by exact string in the click handler,
     * updatePlanBackground and updatePlanText; any other value matches no branch in any of them,
     * so nothing happens. Starts as "Yearly".
     */
    @JvmField
    var selectedPlan = "Yearly"
    var weeklyPrice = "Rs 10.00"
    /**
     * The value "0$" marks a weekly plan with no discounted offer; updatePlanText compares against
     * this exact string to pick between the two weekly texts, so the observer must write "0$" back
     * when no discount is found.
     */
    var weeklyDiscountPrice = "0$"
    var yearlyPrice = "Rs 10.00"
    val lifetimePrice = "Rs 100.00"


    /**
     * Back press leaves by the same path as the close button logic in checkPremiumStatus: a
     * possible interstitial, then navigation.
     */
    override fun onBackPressed() {
        checkPremiumStatus()
    }


    override fun setupViews() {
        viewModel.shouldSave.value = false
        // Exposes this fragment to the layout's data-binding expressions.
        binding.fragment = this
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.premium_button_zoom_in)
        val reverseAnim =
            AnimationUtils.loadAnimation(requireContext(), R.anim.premium_button_zoom_out)
        binding.subscribe.startAnimation(anim)
        // The two animations chain into each other so the button keeps pulsing
        anim.setAnimationListener(
            FragmentAnimationListener(this, reverseAnim, 0)
        )
        reverseAnim.setAnimationListener(
            FragmentAnimationListener(this, anim, 1)
        )
        // Clicks are debounced by 2000 ms. The pulse is stopped before the purchase starts.
        // Lifetime goes through the in-app purchase call, and the other two plans pass product and
        // base-plan ids, which must match the ids the observer below checks for their prices to
        // show.
        setDebouncedClickListener(binding.subscribe, 2000L) {
            clickEnabled = false
            binding.subscribe.clearAnimation()
            when (selectedPlan) {
                "Life_Time" -> {
                    diComponent.billingManager.purchaseInApp(
                        activity = globalActivity,
                        purchaseCallback = PremiumCallback(context = this)
                    )
                }

                "Yearly" -> {
                    diComponent.billingManager.purchaseSubscription(
                        activity = activity,
                        "basic_product_yearly_with_off",
                        "basic-plan-yearly-with-off",
                        taggedDispatcher = TaggedDispatcher(this, 11)
                    )
                }

                "Weekly" -> {
                    diComponent.billingManager.purchaseSubscription(
                        activity = activity,
                        "basic_product_weekly",
                        "basic-plan-weekly",
                        taggedDispatcher = PurchaseFlow(this, 20)
                    )
                }
            }
        }


        // Each product detail is handled in turn. In-app products fill the lifetime label from
        // their ORIGINAL pricing, while subscriptions must match both product id and plan id.
        // Missing prices fall back to "01$" for the stored fields, and updatePlanText runs after
        // every product, so the text follows each price as it arrives.
        diComponent.billingManager.productDetailsLiveData.observe(viewLifecycleOwner) {
            Log.d("BillingTAG", "Billing: initObservers: $it")
            it.forEach { productDetail ->
                if (productDetail.productType == ProductType.inapp) {
                    val lifeTimeOfferDetail =
                        productDetail.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }

                    binding.lifeTimePrice.text = lifeTimeOfferDetail?.price
                } else {
                    if (productDetail.productId == "basic_product_yearly_with_off") {
                        if (productDetail.planId == "basic-plan-yearly-with-off") {
                            val yearlyOfferDetail =
                                productDetail.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }
                            binding.yearlyTextHeading.text = yearlyOfferDetail?.price
                            yearlyPrice = yearlyOfferDetail?.price ?: "01$"
                        }
                    } else if (productDetail.productId == "basic_product_weekly") {
                        if (productDetail.planId == "basic-plan-weekly") {
                            // Example: discounted "Rs 5" and original "Rs 10" give a heading of Rs
                            // 5, weeklyDiscountPrice Rs 5 and weeklyPrice Rs 10. With no
                            // discounted offer, the heading shows Rs 10 and weeklyDiscountPrice is
                            // "0$".
                            val weeklyDiscountedOfferDetail =
                                productDetail.pricingDetails.find { it.recurringMode == RecurringMode.DISCOUNTED }
                            val weeklyOfferDetail =
                                productDetail.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }
                            val discountedHeading =
                                weeklyDiscountedOfferDetail?.price ?: ""

                            if (discountedHeading.isEmpty()) {
                                binding.weeklyTextHeading.text = weeklyOfferDetail?.price
                            } else {
                                binding.weeklyTextHeading.text = discountedHeading
                            }
                            weeklyDiscountPrice =
                                weeklyDiscountedOfferDetail?.price ?: "0$"
                            weeklyPrice = weeklyOfferDetail?.price ?: "01$"

                        }
                    }
                }
                updatePlanText(selectedPlan)
            }
        }


        launchWhenResumed {
            // The interstitial loads only while splashPremiumInterSlot is 1. A failed load sets it to 2, so later
            // resumes skip the load.
            if (splashPremiumInterSlot == 1) {
                Log.i("AdsInfo", "loadInterAdCloseInApp:")
                // The slot value itself is passed as adEnable; premium status and connectivity are
                // read at each resume.
                diComponent.adsManager.showInterstitial(
                    activity = globalActivity,
                    interId = resources.getString(R.string.store_interstitial_yet),
                    adEnable = splashPremiumInterSlot,
                    isAdFree = diComponent.preferences.isPremium(),
                    isInternetConnected = diComponent.internetManager.isInternetConnected(),
                    object : InterstitialCallback {
                        override fun onAdLoaded() {

                        }

                        override fun onAdFailedToLoad(adError: String) {
                            splashPremiumInterSlot = 2
                        }

                        override fun onAdDismissed() {

                        }

                        override fun onAdImpressionRecorded() {
                        }

                    }
                )
            }
        }

        launchWhenResumed {
            // The close button stays hidden until 4 seconds after resume; the isAdded check skips
            // the update if the fragment is no longer attached when the delay ends.
            runDelayed(4000L) {
                if (isAdded) {
                    binding.close.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Exactly one of the three containers gets only_white_without_stroke and the other two get
     * premium_button: Weekly gives it to cons2, Yearly to cons3, Life_Time to cons1.
     */
    fun updatePlanBackground(selectedPlan: String) {
        when (selectedPlan) {
            "Weekly" -> {
                binding.cons3.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.premium_button)
                binding.cons1.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.premium_button)
                binding.cons2.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.only_white_without_stroke)
            }

            "Yearly" -> {
                binding.cons3.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.only_white_without_stroke)
                binding.cons1.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.premium_button)
                binding.cons2.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.premium_button)
            }

            "Life_Time" -> {
                binding.cons3.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.premium_button)
                binding.cons1.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.only_white_without_stroke)
                binding.cons2.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.premium_button)

            }
        }
    }


    /**
     * Builds the line under the plans from the stored price fields, so it must run after the
     * observer has written them, as it does inside the observer loop.
     */
    fun updatePlanText(selectedPlan: String) {
        when (selectedPlan) {
            "Weekly" -> {
                binding.paySarText.visibility = View.VISIBLE
                // With a discount, both the discounted and full weekly price go into
                // saved_75_percent, for example Rs 5 and Rs 10; otherwise only the full price goes
                // into save_75_percent.
                if (weeklyDiscountPrice != "0$") {
                    binding.paySarText.text =
                        context?.getString(
                            R.string.saved_75_percent,
                            weeklyDiscountPrice,
                            weeklyPrice
                        )
                } else {
                    binding.paySarText.text = context?.getString(R.string.save_75_percent, weeklyPrice)

                }

            }

            "Yearly" -> {
                binding.paySarText.visibility = View.VISIBLE
                binding.paySarText.text = context?.getString(
                    R.string.yearly_billed_at,
                    yearlyPrice
                )
            }

            "Life_Time" -> {
                binding.paySarText.visibility = View.INVISIBLE
                binding.paySarText.text = context?.getString(R.string.pay, 0, lifetimePrice)
            }
        }
    }

    var clickEnabled: Boolean = true

    fun checkPremiumStatus() {
        // Non-premium users get an interstitial. Navigation below follows straight after that call
        // in this method, whatever the premium state.
        if (!diComponent.preferences.isPremium()) {
            diComponent.adsManager.showInterstitial(
                globalActivity, PremiumCallback(context = this)
            )
        }
        // The route depends on the first-run flag: completed goes to the start fragment, otherwise
        // to the wallet fragment.
        if (diComponent.preferences.isFirstRunCompleted()) {
            this@SplashPremium.navigateTo(
                R.id.splashPremium,
                ActionOnlyNavDirections(R.id.action_splashPremium_to_startFragment)
            )
        } else {
            this@SplashPremium.navigateTo(
                R.id.splashPremium,
                ActionOnlyNavDirections(R.id.action_splashPremium_to_walletFragment)
            )
        }
    }

    fun saveResults(message: String, plan: String, shouldRecreate: Boolean) {
        // The work runs on the main dispatcher, so the toast, preference writes and navigation run
        // on the main thread whatever thread calls this.
        CoroutineScope(Dispatchers.Main).launch {
            // If the fragment has no context, nothing runs, including the preference writes; the
            // toast also needs the fragment to be added.
            if (context != null) {
                if (isAdded)
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                // Premium flag and plan are written before navigation and recreate, so they are
                // stored by the time the activity restarts. With shouldRecreate false, only the
                // toast shows.
                if (shouldRecreate) {
                    diComponent.preferences.setPremium(true)
                    diComponent.preferences.setPlan(plan)
                    this@SplashPremium.navigateTo(
                        R.id.splashPremium,
                        ActionOnlyNavDirections(R.id.action_splashPremium_to_startFragment)
                    )
                    globalActivity.recreate()
                }
            }
        }
    }


}
