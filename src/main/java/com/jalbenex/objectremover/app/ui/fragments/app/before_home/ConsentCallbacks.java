/*
 * Receives consent outcomes for the Splash screen; every callback marks splash.consentReady, and
 * only the form-shown path also cancels the pending consent retry, sets interShown and queues the
 * form action.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import android.util.Log;

import consent.ConsentManager;

public final class ConsentCallbacks {
    public final ConsentManager consentManager;
    public final Splash splash;

    public ConsentCallbacks(Splash splash, ConsentManager consentManager) {
        this.splash = splash;
        this.consentManager = consentManager;
    }

    public final void onConsentResult(final boolean canRequestAd) {
        this.splash.consentReady = true;
        Log.d("AdsInfo", "initConsentSdk: onAdsLoad: canRequestAd:" + canRequestAd);
    }

    public final void onConsentFormShow() {
        splash.consentReady = true;
        // Drops the queued retryConsentTask so it cannot run after the form has appeared.
        splash.handler.removeCallbacks(splash.retryConsentTask);
        this.splash.interShown = true;
        this.splash.runAfterConsent(new ConsentFormShowAction(this.consentManager));
        Log.d("AdsInfo", "initConsentSdk: onConsentFormShow");
    }

    public final void onPrivacyOptionsRequirement(final boolean required) {
        splash.consentReady = true;
        Log.d("AdsInfo", "initConsentSdk: onPolicyStatus: required:" + required);
    }
}
