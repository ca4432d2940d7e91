/*
 * Handles RemoveBG fragment clicks by action. Action 0 shows the result image, gated on
 * connectivity, premium status and removeBgInterSlot. Action 1 returns to editing, and any other
 * value opens the discard dialog. The listener keeps no state beyond its two fields and works
 * through the fragment's diComponent, binding and view model.
 */
package removebg.click

import android.util.Log
import android.view.View
import app.tasks.removeBgInterSlot
import app.util.AppHelper
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.InterstitialCallback
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.RemoveBG

class ClickListener(val fragment: RemoveBG, val action: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // action is set once at construction, so a given listener always runs the same branch.
            when(action){
                0->{
                    // Premium users with adConfig enabled see the result at once. When it is
                    // disabled, removeBgInterSlot decides between showing it now and going through an
                    // interstitial. Any other removeBgInterSlot value leaves the click with no effect.
                    if (fragment.diComponent.internetManager.isInternetConnected()&&fragment.diComponent.preferences.isPremium()) {
                        fragment.showResultImage()
                    }
                    else if (fragment.diComponent.internetManager.isInternetConnected()&&!fragment.diComponent.preferences.isPremium()&& removeBgInterSlot==0){
                        fragment.showResultImage()
                    }

                    else if(fragment.diComponent.internetManager.isInternetConnected()&&!fragment.diComponent.preferences.isPremium()&&removeBgInterSlot==1){


                        // Opens a progress dialog and keeps it in fragment.loadingDialog before
                        // the interstitial is requested.
                        fragment.loadingDialog = AppHelper.showProgressDialog(fragment.requireContext(),fragment)
                        when(removeBgInterSlot){
                            0->{
                                Log.d("AdsInformation", "Restricted Inter RemoveBG")
                            }
                            1->{
                                Log.d("AdsInformation", "Call Admob RemoveBG Interstitial")
                                fragment.diComponent.appOpenAdManager
                                // isAdsEnabled lives on AppHelper rather than this listener, so
                                // the cleared value is seen by every reader until reassigned.
                                AppHelper.isAdsEnabled = false

                                // The ad unit text comes from a string resource by raw id. The
                                // slot, premium state and a fresh connectivity check are passed
                                // too, and InterstitialCallback receives the fragment.
                                fragment.diComponent.adsManager.showInterstitial(
                                    fragment.activity,
                                    fragment.getString(2131951654),
                                    removeBgInterSlot,
                                    fragment.diComponent.preferences.isPremium(),
                                    fragment.diComponent.internetManager.isInternetConnected(),
                                    InterstitialCallback(
                                        fragment
                                    )
                                )

                            }
                        }
                    }
                    else if (!fragment.diComponent.internetManager.isInternetConnected()) {

                        // Reached by any offline click, premium or not, since every earlier branch
                        // needs a connection.
                        AppHelper.showImageDialog(fragment.requireContext(), fragment)

                    }


                }
                // Undoes the removed-background state: marks the view model as not removed, shows
                // sticker borders and icons, clears isLooked and hides the options panel.
                1->{
                    fragment.editorViewModel.isBgRemoved = false
                    fragment.binding.stickerView.borderVisible = true
                    fragment.binding.stickerView.iconsVisible = true
                    // Requests a redraw so the border and icon visibility changes appear.
                    fragment.binding.stickerView.invalidate()
                    fragment.binding.stickerView.isLooked = false
                    fragment.binding.bgOptionsLayout.visibility= View.GONE
                    // The title is reset from a string resource looked up by raw id.
                    val dynamicString = fragment.resources.getString(2131951937)
                    fragment.binding.titleText.text = dynamicString
                }
                else->{
                    // Any action other than 0 or 1 asks before discarding.
                    fragment.showDiscardDialog()
                }
            }



        }
    }
