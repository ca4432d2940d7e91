/*
 * Shows a language picker whose list comes from LanguageRepo and is drawn by LanguageAdapter,
 * marking the code stored under "lang" in the "MySharedPref" preferences as selected. setupView
 * fills the list, binds this fragment as listener and reads the "purchased" flag before the ad
 * step, because that step checks it. On first open for unpurchased users, qb.n0 is bound into a
 * medium native ad layout inside adsPlaceHolder; otherwise the placeholder is hidden.
 * onLanguageSelected keeps the choice in selectedLanguage and redraws the list, and
 * navigateIfNeeded moves on unless the screen was opened from the splash.
 */
package com.jalbenex.objectremover.app.ui.fragments.app

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.jalbenex.objectremover.app.R
import listeners.LanguageSelectListener
import c7.qb
import models.LanguageItem
import navigation.LanguageListArgs
import base.BaseBindingFragment
import databinding.SelectLanguageBinding
import adapters.LanguageAdapter
import repository.LanguageRepo

class SelectLanguageFragment : BaseBindingFragment<SelectLanguageBinding>(R.layout.fragment_select_language),
    LanguageSelectListener {


    private val adapter by lazy { LanguageAdapter(requireContext(), this) }
    private val languageRepo by lazy { LanguageRepo() }
    /**
     * English is the selection until loadSavedLanguage or onLanguageSelected replaces it.
     */
    private var selectedLanguage = LanguageItem("en", R.drawable.flag_en, "English", true)
    private val args: LanguageListArgs by navArgs()

    override fun onViewCreatedEmpty() {
        //empty
    }

    override fun onLanguageSelected(languageItem: LanguageItem) {
        selectedLanguage = languageItem
        // Items are matched by flagRes, not by code, so every item sharing the chosen flag
        // drawable is marked selected.
        val updatedList = languageRepo.languages()
        updatedList.forEach {
            if (it.flagRes == languageItem.flagRes) {
                it.isSelected = true
            }
        }
        // The adapter gets the whole list again, so the row highlight follows isSelected on each
        // item.
        adapter.setItems(updatedList)
    }


    override fun navigateIfNeeded() {
        // From the splash this is a no-op; from anywhere else it navigates to languagesFragment.
        if (!args.fromSplash) {
            navigate(R.id.languagesFragment)
        }
    }

    override fun loadSavedLanguage() {
        val sp = requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        // With no stored value the code falls back to "en", so English is looked up.
        val savedLang = sp.getString("lang", "en")!!
        val index = languageRepo.languages().indexOfFirst { it.code == savedLang }
        selectedLanguage = languageRepo.languages()[index]
    }

   /**
    * Stays false when the fragment has no context at the read in setupView.
    */
   private var purchased=false

    override fun setupView() {
        binding.languagesRecycler.adapter = adapter
        val languagesList = languageRepo.languages()
        val sharedPreferences =
            requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        // Same key and default as loadSavedLanguage, so both agree on which code is selected.
        val selectedCode = sharedPreferences.getString("lang", "en")!!
        languagesList.forEach {
            if (it.code == selectedCode) {
                it.isSelected = true
            }
        }
        adapter.setItems(languagesList)
        binding.setListener(this)
        // This read must come before the firstOpen block, whose ad condition depends on purchased.
        context?.let { ctx ->
            val sharedPref = ctx.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
            purchased = sharedPref.getBoolean("purchased", false)
             }

        // A missing "firstOpen" key counts as true, so a fresh install shows the ad unless
        // purchased is set.
        context?.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
            ?.getBoolean("firstOpen", true)?.let {
            if (it && isAdded && !purchased) {
                val viewModel = adsHolder.nativeAdViewModel
                    val activity = activity
                    binding.adsPlaceHolder.let { adFrame ->
                        if (activity != null) {
                            // With qb.n0 null the placeholder is hidden in the else branch instead
                            // of showing an empty frame.
                            if (qb.n0 != null) {
                                adFrame.visibility = View.VISIBLE
                                try {
                                    qb.n0?.let { nativeAd ->
                                        val adView =
                                            LayoutInflater.from(activity).inflate(
                                                R.layout.admob_native_medium_langugaes, null
                                            ) as NativeAdView

                                        // Clearing the frame first means a repeated setupView call
                                        // replaces the ad view rather than stacking a second one.
                                        adFrame.removeAllViews()
                                        adFrame.addView(adView)

                                        // Asset views are registered on the NativeAdView before
                                        // nativeAd is assigned at the end, the order the Mobile
                                        // Ads SDK uses to bind clicks and impressions.
                                        adView.mediaView =
                                            adView.findViewById<MediaView>(R.id.media_view)
                                        adView.headlineView =
                                            adView.findViewById(R.id.ad_headline)
                                        adView.bodyView = adView.findViewById(R.id.ad_body)
                                        adView.callToActionView =
                                            adView.findViewById(R.id.ad_call_to_action)
                                        adView.iconView =
                                            adView.findViewById(R.id.ad_app_icon)

                                        // Populate headline
                                        (adView.headlineView as TextView?)?.apply {
                                            text = nativeAd.headline
                                            // Selecting the headline TextView lets a marquee
                                            // ellipsize setting scroll long text.
                                            isSelected = true
                                        }

                                        // Populate body
                                        adView.bodyView?.apply {
                                            if (nativeAd.body == null) {
                                                // INVISIBLE keeps the body and button space in the
                                                // layout, while the icon below uses GONE and
                                                // collapses.
                                                visibility = View.INVISIBLE
                                            } else {
                                                visibility = View.VISIBLE
                                                (this as TextView).text = nativeAd.body
                                            }
                                        }

                                        // Populate CTA button
                                        adView.callToActionView?.apply {
                                            if (nativeAd.callToAction == null) {
                                                visibility = View.INVISIBLE
                                            } else {
                                                visibility = View.VISIBLE
                                                (this as Button).text = nativeAd.callToAction
                                            }
                                        }

                                        // Populate icon
                                        adView.iconView?.apply {
                                            if (nativeAd.icon == null) {
                                                visibility = View.GONE
                                            } else {
                                                (this as ImageView).setImageDrawable(nativeAd.icon?.drawable)
                                                visibility = View.VISIBLE
                                            }
                                        }

                                        // Handle advertiser
                                        adView.advertiserView?.apply {
                                            if (nativeAd.advertiser == null) {
                                                visibility = View.GONE
                                            } else {
                                                (this as TextView).text = nativeAd.advertiser
                                                visibility = View.GONE
                                            }
                                        }

                                        // Assigning the ad last attaches it only after every asset
                                        // view has been filled.
                                        adView.nativeAd = nativeAd
                                    }
                                } catch (e: Exception) {
                                    // Any exception is only logged; the frame has already been
                                    // made visible and keeps whatever was added.
                                    Log.e(viewModel.TAG, "displayNativeAd: ${e.message}")
                                }
                            } else {
                                adFrame.visibility = View.GONE
                            }
                        }
                    }
            }
        }
        // The flag is read again and negated: once firstOpen is false the placeholder is hidden
        // whatever the purchase state, while a purchased first open leaves its visibility as the
        // layout set it.
        context?.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
            ?.getBoolean("firstOpen", true)?.not()?.let {
                if (it) {
              binding.adsPlaceHolder.visibility = View.GONE
               }
        }
        }

}
