/*
 * Runs the onboarding screen. It wires the next button, fills the pager with pages from the
 * boarding holder, marks the first of three indicators as selected and registers a page listener.
 * It then requests ads according to two remote slot values. boardingNativeSlot decides whether a
 * banner-style native ad is loaded into adsPlaceHolder. closeInAppInterSlot decides whether the
 * close-in-app interstitial is shown, with this fragment wrapped in a TaggedAdapter as its
 * callback.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home

import app.adapter.TaggedAdapter
import adapters.BoardingAdapter
import android.util.Log
import app.navigation.ClickListener
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.tasks.boardingNativeSlot
import app.tasks.closeInAppInterSlot
import app.mlkit.convert.MlKitResultConverter
import app.databinding.BoardingBinding
import tasks.BoardingPageListener
import app.util.AppHelper

class Boarding : BaseFragment<BoardingBinding>(R.layout.fragment_boarding) {

    /**
     * Built once per fragment instance on first access and then reused as the pager's adapter,
     * diffing pages with BoardingAdapter.DIFF_CALLBACK.
     */
    private val adapterBoarding by lazy {
        BoardingAdapter(
            BoardingAdapter.DIFF_CALLBACK
        )
    }

    override fun setupViews() {
        onViewCreatedOneTime {

            binding.btnNext.setOnClickListener(
                ClickListener(this, 1)
            )
            // The pager gets its adapter and pages only while the fragment has a context. Without
            // one, the pager is left empty.
            context?.let {
                binding.viewPager.adapter = this.adapterBoarding
                this.adapterBoarding.submitList(
                    this.diComponent.boardingHolder.value.getPages()
                )
            }

            // This is the starting state for page one. Later page changes are handed to
            // BoardingPageListener, which receives this fragment.
            binding.indicatorOne.setBackgroundResource(R.drawable.page_select)
            binding.indicatorTwo.setBackgroundResource(R.drawable.page_unselect)
            binding.indicatorThree.setBackgroundResource(R.drawable.page_unselect)


            binding.viewPager.registerOnPageChangeCallback(BoardingPageListener(this))

            // Only slot value 1 loads the native ad. A value of 0 just logs, and any other value
            // does nothing.
            if (isAdded) {
                when (boardingNativeSlot) {
                    0 -> {
                        Log.d("AdsInformation", "Boarding Native Disable from Remote")
                    }
                    1 -> {
                        Log.d("AdsInformation", "Call Admob Native Boarding")
                        diComponent.nativeAdPresenterHolder.value.loadNativeAd(
                            activity,
                            binding.adsPlaceHolder,
                            getString(R.string.NATIVE_DEMO),
                            boardingNativeSlot,
                            diComponent.preferences.isPremium(),
                            diComponent.internetManager.isInternetConnected(),
                            NativeType.BANNER,
                            MlKitResultConverter(20)
                        )
                    }
                }
            }

            // The same rule holds for the interstitial: 1 shows it, 0 logs, and any other value
            // skips it.
            when (closeInAppInterSlot) {
                1 -> {
                    Log.d("AdsInformation", "Call Admob Close In App Interstitial")
                    diComponent.appOpenAdManager
                    // The global ads flag is cleared before the interstitial request is made.
                    AppHelper.isAdsEnabled = false
                    diComponent.adsManager
                        .showInterstitial(
                            activity,
                            getString(R.string.INTER_CLOSE_IN_APP),
                            closeInAppInterSlot,
                            diComponent.preferences.isPremium(),
                            diComponent.internetManager.isInternetConnected(),
                            TaggedAdapter(
                                this, 11
                            )
                        )
                }
                0 -> {
                    Log.d("AdsInformation", "Restricted Inter Close In App")
                }
            }
        }
    }
}
