/*
 * Shows an original-versus-enhanced comparison slider and runs the save, upsell and ad flows
 * around it. The save button opens a bottom sheet with this fragment as its helper. Tapping the
 * image opens a weekly-offer dialog when the offer slot is 1. For any other slot value it requests
 * the save interstitial and plays a Lottie dialog, whose end is handled by DialogDismissListener.
 * The offer dialog stores its timer TextViews in fields that the TimerViewModel observers write
 * into, so countdown text appears only once a dialog exists.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui

import interfaces.FragmentCallbacks
import dialogs.DialogButtonListener
import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.SaveEnhancedImage
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.tasks.enhancePreviewSlot
import app.tasks.enhanceSaveInterSlot
import app.tasks.weeklyOfferSlot
import app.databinding.ImageCompareBaseBinding
import app.ui.backgrounds.ClickHandler
import app.util.AppHelper
import viewmodels.TimerViewModel

class EnhancedPreview :
    BaseFragment<ImageCompareBaseBinding>(R.layout.fragment_enhanced_preview),
    FragmentCallbacks {

    /**
     * Created on first tap and reused, so every tap shows the same SaveEnhancedImage instance.
     */
    private val saveBottomSheet by lazy { SaveEnhancedImage() }
    /**
     * Activity-scoped, so the countdown values outlive this fragment's view rather than restarting
     * with it.
     */
    private val timerViewModel by activityViewModels<TimerViewModel>()

    /**
     * Null until showSubscriptionOffer inflates the offer dialog; the observers use safe calls, so
     * ticks before then are dropped. Afterwards these keep pointing at the last dialog's views.
     */
    private var timerTextOne: TextView? = null
    private var timerTextTwo: TextView? = null
    private var timerTextThree: TextView? = null

    override fun setupViews() {
        // The original image is the slider background and the enhanced one the foreground. A null
        // bitmap leaves that layer unset.
        viewModel.bitmap?.let { binding.compareSlider.setBackgroundImage(it) }
        viewModel.enhancedBitmap?.let { binding.compareSlider.setForegroundImage(it) }
        // The helper is assigned before each show, so the sheet always calls back into this
        // fragment.
        binding.button.setOnClickListener { saveBottomSheet.apply { helper = this@EnhancedPreview }.show(parentFragmentManager, "Save") }
        binding.imageView.setOnClickListener { showSubscriptionOffer() }
    }

    /**
     * Marks the image for saving before handing the enhanced photo on. Without one, only a toast
     * is shown and the mark is left unchanged.
     */
    fun applyPreviewBitmap() {
        viewModel.enhancedBitmap?.let {
            viewModel.shouldSave.value = true
            // Later reads of viewModel.bitmap now return the enhanced image instead of the
            // original.
            viewModel.bitmap = it
        } ?: showMessage(resources.getString(R.string.upload_image_first))

    }

    override fun onBackPressed() {
        popFrom(R.id.enhancedPreview)
    }

    /**
     * The banner is requested only when connected. The observers are bound to viewLifecycleOwner,
     * so they are removed with the view and registered again each time this runs.
     */
    override fun onViewCreatedEverytime() {
        if (diComponent.internetManager.isInternetConnected()) {
            mainActivity.showBannerAd(enhancePreviewSlot, resources.getString(R.string.congratulation))
        }

        timerViewModel.hours.observe(viewLifecycleOwner) {
            timerTextOne?.text = it
        }

        timerViewModel.minutes.observe(viewLifecycleOwner) {
            timerTextTwo?.text = it
        }

        timerViewModel.seconds.observe(viewLifecycleOwner) {
            timerTextThree?.text = it
        }

    }

    /**
     * Loads the save interstitial when the remote slot allows it.
     * */
    fun showSaveInterstitial() {
        // Slot 0 only logs and slot 1 shows the ad; any other value does nothing.
        when (enhanceSaveInterSlot) {
            0 -> Log.d("AdsInformation", "Restricted Inter Enhance Photo Save")
            1 -> {
                Log.d("AdsInformation", "Call Admob Enhance Photo Save Interstitial")

                AppHelper.isAdsEnabled = false

                diComponent.adsManager.showInterstitial(
                    activity,
                    getString(R.string.interstitial),
                    enhanceSaveInterSlot,
                    diComponent.preferences.isPremium(),
                    diComponent.internetManager.isInternetConnected(),
                    com.facebook.ads.AdCallbackDispatcher(this, 3)
                )
            }
        }
    }

    fun showSubscriptionOffer() {
        // Only slot value 1 opens the offer dialog; every other value takes the ad-and-animation
        // path below.
        if (weeklyOfferSlot == 1) {
            // Returns quietly when the fragment is not attached.
            val context = context ?: return

            val dialogView = layoutInflater.inflate(R.layout.dialog_weekly_offer, null)
            val builder = MaterialAlertDialogBuilder(context, R.style.DialogTheme)
            builder.setView(dialogView)

            val dialog = builder.create()
            // Back presses and outside taps do not close it, so closing is left to the listeners
            // set below.
            dialog.setCancelable(false)
            dialog.show()

            timerTextOne = dialogView.findViewById<TextView>(R.id.hours)
            timerTextTwo = dialogView.findViewById<TextView>(R.id.min)
            timerTextThree = dialogView.findViewById<TextView>(R.id.sec)

            val amount = dialogView.findViewById<TextView>(R.id.amount)
            val price = dialogView.findViewById<TextView>(R.id.price)
            val cancel = dialogView.findViewById<ImageView>(R.id.close)
            val continueBtn = dialogView.findViewById<MaterialButton>(R.id.continue_btn)

            // Defaults used until a matching product arrives; "0$" marks that no discounted price
            // was found.
            var actualPrice = "Rs 10.00"
            var discountedPrice = "0$"

            cancel.setOnClickListener(DialogButtonListener(dialog, this, context))

            continueBtn.setOnClickListener(ClickHandler(3, this, dialog))

            // Tied to the dialog, so the observer stops when the dialog is dismissed.
            diComponent.billingManager.productDetailsLiveData.observe(dialog) { list ->
                Log.d("BillingTAG", "Billing: initObservers: $list")
                list.forEach { productInfo ->
                    when {
                        // Matches only a non-inapp entry with this product and plan id; other
                        // entries leave the prices untouched.
                        productInfo.productType != ProductType.inapp && productInfo.productId == "basic_product_weekly_offer" && productInfo.planId == "basic-plan-weekly-offer" -> {
                            val discountPhase = productInfo.pricingDetails.find { it.recurringMode == RecurringMode.DISCOUNTED }
                            val originalPhase = productInfo.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }

                            // The discounted phase price is shown when present and non-empty,
                            // otherwise the original one. For example, a discount "2$" against an
                            // original "5$" shows "2$".
                            val changedPrice = discountPhase?.price ?: ""

                            if (changedPrice.isEmpty()) {
                                amount.text = originalPhase?.price
                            } else {
                                amount.text = changedPrice
                            }

                            // Falls back to "01$" when the product has no original phase.
                            actualPrice = originalPhase?.price ?: "01$"
                            discountedPrice = discountPhase?.price ?: "0$"
                        }
                    }

                    // This runs for every entry, not only the match, so the description uses
                    // whatever prices were found so far. With no match it keeps the defaults and
                    // takes the free wording with "Rs 10.00", since discountedPrice is still "0$".
                    // An empty list leaves the text unchanged.
                    price.text = run {
                        if (discountedPrice != "0$") {
                            this@EnhancedPreview.context?.getString(R.string.discription, discountedPrice, actualPrice)
                        } else {
                            this@EnhancedPreview.context?.getString(R.string.discription_free, actualPrice)
                        }
                    }
                }
            }
        } else {
            // The interstitial request and the animation dialog start together; neither waits for
            // the other.
            showSaveInterstitial()

            // Skipped when the fragment has no context.
            context?.showLottieDialog(this)
        }
    }

    /**
     * The dialog is themed from the receiver Context but inflated with the fragment's inflater.
     * Being non-cancelable, it closes only when the animation ends.
     */
    fun Context.showLottieDialog(fragment: Fragment) {
        val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_lottie, null)
        val builder = MaterialAlertDialogBuilder(this, R.style.DialogTheme)
        builder.setView(dialogView)

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()

        // DialogDismissListener dismisses this dialog and moves the flow on once the animation
        // finishes.
        dialogView.findViewById<LottieAnimationView>(R.id.lottieAnimationView).addAnimatorListener(DialogDismissListener(dialog, this@EnhancedPreview))
    }


}
