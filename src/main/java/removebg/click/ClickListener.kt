package removebg.click

import android.util.Log
import android.view.View
import app.tasks.ViewHelpers
import app.util.AppHelper
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.InterstitialCallback
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.RemoveBG

/**
 * The action selects the click behavior: 0 shows the result, 1 reverts background removal, and any
 * other value asks to discard.
 */
class ClickListener(val fragment: RemoveBG, val action: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(action){
                0->{
                    // Premium users with adConfig enabled see the result at once. When it is
                    // disabled, slotE decides between showing it now and going through an
                    // interstitial. Any other slotE value leaves the click with no effect.
                    if (fragment.diComponent.userState.isPremium()&&fragment.diComponent.adConfig.isEnabled) {
                        fragment.showResultImage()
                    }
                    else if (fragment.diComponent.userState.isPremium()&&!fragment.diComponent.adConfig.isEnabled&& ViewHelpers.slotE==0){
                        fragment.showResultImage()
                    }

                    else if(fragment.diComponent.userState.isPremium()&&!fragment.diComponent.adConfig.isEnabled&&ViewHelpers.slotE==1){


                        // The progress dialog is shown before the interstitial request, and
                        // InterstitialCallback is handed the fragment.
                        fragment.loadingDialog = AppHelper.showProgressDialog(fragment.requireContext(),fragment)
                        when(ViewHelpers.slotE){
                            0->{
                                Log.d("AdsInformation", "Restricted Inter RemoveBG")
                            }
                            1->{
                                Log.d("AdsInformation", "Call Admob RemoveBG Interstitial")
                                fragment.diComponent.adsHelper.isInterstitialAdsLoadedProperty
                                // adsEnabled is cleared before showInterstitial is called.
                                AppHelper.adsEnabled = false

                                fragment.diComponent.interstitialManager.showInterstitial(
                                    fragment.activity,
                                    fragment.getString(2131951654),
                                    ViewHelpers.slotE,
                                    fragment.diComponent.adConfig.isEnabled,
                                    fragment.diComponent.userState.isPremium(),
                                    InterstitialCallback(
                                        fragment
                                    )
                                )

                            }
                        }
                    }
                    else if (!fragment.diComponent.userState.isPremium()) {

                        // Non-premium users get the image dialog instead of the result.
                        AppHelper.showImageDialog(fragment.requireContext(), fragment)

                    }


                }
                1->{
                    // This clears the removed flag, restores the sticker border and controls,
                    // unlocks the sticker, hides the overlay and resets the status text.
                    fragment.editorViewModel.isBgRemoved = false
                    fragment.binding.stickerView.showBorder = true
                    fragment.binding.stickerView.showControls = true
                    fragment.binding.stickerView.invalidate()
                    fragment.binding.stickerView.isLooked = false
                    fragment.binding.overlayView.visibility= View.GONE
                    val dynamicString = fragment.resources.getString(2131951937)
                    fragment.binding.statusText.text = dynamicString
                }
                else->{
                    // Any action other than 0 or 1 opens the discard dialog.
                    fragment.showDiscardDialog()
                }
            }



        }
    }
