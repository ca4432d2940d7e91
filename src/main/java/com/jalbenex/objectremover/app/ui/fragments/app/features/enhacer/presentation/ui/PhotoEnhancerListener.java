/*
 * Reacts to interstitial ad events for PhotoEnhancer: every outcome closes the progress dialog if
 * one exists and then starts the enhancement request, so the request is made whichever event
 * arrives.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui;

import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager;

import androidx.appcompat.app.AlertDialog;

import ads.InterstitialCallback;

public final class PhotoEnhancerListener implements InterstitialCallback {
    public final PhotoEnhancer enhancer;

    public PhotoEnhancerListener(PhotoEnhancer enhancer) {
        this.enhancer = enhancer;
    }

    @Override
    public final void onAdDismissed() {
        AlertDialog dialog = enhancer.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        enhancer.launchWhenResumed(new ShowInterstitialAd(this.enhancer));
        this.enhancer.requestEnhancePhoto();
    }

    @Override
    public final void onAdFailedToLoad(final String error) {
        // On failure no ShowInterstitialAd action is queued; the app-open ad manager is told to
        // dismiss its ad before the dialog closes.
        AppOpenAdManager.dismissAd(enhancer.getDiComponent().getAppOpenAdManager());
        AlertDialog dialog = enhancer.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.enhancer.requestEnhancePhoto();
    }

    @Override
    public final void onAdLoaded() {
        AlertDialog dialog = enhancer.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        enhancer.launchWhenResumed(new ShowInterstitialAd(this.enhancer));
        this.enhancer.requestEnhancePhoto();
    }
}
