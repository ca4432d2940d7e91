/*
 * Receives a loaded native ad and keeps it in AppHelper.nativeAd only while the FragmentActivity
 * held in target is neither destroyed nor finishing.
 */
package com.google.firebase.sessions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.util.AppHelper
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdKeeper : NativeAd.OnNativeAdLoadedListener {
    // Selects which of the merged callbacks this instance serves.
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        val activity: Activity = target as FragmentActivity
        if (!activity.isDestroyed && !activity.isFinishing) {
            AppHelper.nativeAd = nativeAd
        } else if (nativeAd != null) {
            nativeAd.destroy()
        }
    }

}
