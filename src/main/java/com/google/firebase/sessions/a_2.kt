package com.google.firebase.sessions

import android.app.Activity
import android.os.Build
import androidx.fragment.app.E_2
import app.util.NativeAdHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.jalbenex.objectremover.app.ui.fragments.app.home.Home
import com.jalbenex.objectremover.app.ui.fragments.app.home.SecondHome
import app.home.ActionHomeToGallery
import directions.SecondHomeAction
import permissions.PermissionUtils
import result.ResultCallback

/**
 * One class serves many callback interfaces. kind picks the branch and target holds the object
 * that branch casts to.
 */
class a_2 : ResultCallback<Any?>, NativeAd.OnNativeAdLoadedListener {
    // Selects which of the merged callbacks this instance serves.
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onActivityResult(result: Any?) {
        // The grant result is saved before branching, so a denial is stored too.
        val granted = result as Boolean
        when (kind) {
            4 -> {
                val home = target as Home
                val repository = home.helpers().adsRepository()
                val editor = repository.prefs.edit()
                editor.putBoolean("isGrantedPermission", granted)
                editor.apply()
                if (granted) {
                    home.onPermissionGranted()
                    val feature = home.feature
                    home.navigate(2131362202, ActionHomeToGallery(feature, false))
                } else if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.isGranted(home.currentActivity(), "android.permission.READ_MEDIA_IMAGES")) {
                    if (home.helpers().adsRepository().isPermissionRequested()) {
                        val context = home.requireContext()
                        val message = home.resources.getString(2131952079)
                        Home.showSettingsDialog(context, message)
                    } else {
                        home.showMessage(2131952079)
                        home.helpers().adsRepository().markPermissionRequested()
                    }
                } else if (!PermissionUtils.isGranted(home.currentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (home.helpers().adsRepository().isPermissionRequested()) {
                        val context = home.requireContext()
                        val message = home.resources.getString(2131952079)
                        Home.showSettingsDialog(context, message)
                    } else {
                        home.showMessage(2131952079)
                        home.helpers().adsRepository().markPermissionRequested()
                    }
                } else {
                    home.showMessage(2131952079)
                }
            }
            else -> {
                // Mirrors Home but navigates without a feature argument.
                val secondHome = target as SecondHome
                val repository = secondHome.helpers().adsRepository()
                val editor = repository.prefs.edit()
                editor.putBoolean("isGrantedPermission", granted)
                editor.apply()
                if (granted) {
                    secondHome.onPermissionGranted()
                    secondHome.navigate(2131362680, SecondHomeAction())
                } else if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.isGranted(secondHome.currentActivity(), "android.permission.READ_MEDIA_IMAGES")) {
                    if (secondHome.helpers().adsRepository().isPermissionRequested()) {
                        val context = secondHome.requireContext()
                        val message = secondHome.resources.getString(2131952079)
                        SecondHome.showSettingsDialog(context, message)
                    } else {
                        secondHome.showMessage(2131952079)
                        secondHome.helpers().adsRepository().markPermissionRequested()
                    }
                } else if (!PermissionUtils.isGranted(secondHome.currentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (secondHome.helpers().adsRepository().isPermissionRequested()) {
                        val context = secondHome.requireContext()
                        val message = secondHome.resources.getString(2131952079)
                        SecondHome.showSettingsDialog(context, message)
                    } else {
                        secondHome.showMessage(2131952079)
                        secondHome.helpers().adsRepository().markPermissionRequested()
                    }
                } else {
                    secondHome.showMessage(2131952079)
                }
            }
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        val activity: Activity = target as E_2
        // A live activity stores the ad, and a null ad clears the previous one. Otherwise the ad
        // is destroyed, since nothing keeps it.
        if (!activity.isDestroyed && !activity.isFinishing) {
            NativeAdHolder.nativeAd = nativeAd
        } else if (nativeAd != null) {
            nativeAd.destroy()
        }
    }

}
