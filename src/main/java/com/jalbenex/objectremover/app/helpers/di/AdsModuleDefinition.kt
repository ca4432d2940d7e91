/*
 * Registers the ad-related singletons in a Koin module: the remote config loader, the native ad
 * holders, the ads config fetcher and the app-open ad manager. Each single is built on first
 * request and then shared for the container's lifetime, so every injection point receives the same
 * object.
 */
package com.jalbenex.objectremover.app.helpers.di

import app.ads.AdsConfigFetcher
import app.ads.RemoteConfigLoader
import android.app.Application
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobNativeAds
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobPreLoadNativeAds
import org.koin.core.module.Module
import di.AppPreferencesHolder

class AdsModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<RemoteConfigLoader> { RemoteConfigLoader() }
        module.single<AdmobNativeAds> { AdmobNativeAds() }
        module.single<AdmobPreLoadNativeAds> { AdmobPreLoadNativeAds() }
        module.single<AdsConfigFetcher> {
            val application = get<Application>()
            AdsConfigFetcher().apply {
                // The holder is created but not kept.
                AppPreferencesHolder()
            }
        }
        // Needs an Application bound in the same container; resolution throws on first request if
        // none is available.
        module.single<AppOpenAdManager> {
            AppOpenAdManager(
                get<Application>(),
            )
        }
    }

    companion object {
        val instance = AdsModuleDefinition()
    }
}
