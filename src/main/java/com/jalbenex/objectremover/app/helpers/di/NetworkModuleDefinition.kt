package com.jalbenex.objectremover.app.helpers.di

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.jalbenex.objectremover.app.helpers.networkstate.RemoteConfigFetcher
import app.network.AdsDataSource
import app.network.AdsLocalDataSource
import app.network.NetworkMonitor
import org.koin.core.module.Module

class NetworkModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<NetworkMonitor> {
            NetworkMonitor(
                get<Context>(),
            )
        }
        // Has no dependencies; shared by AdsDataSource below.
        module.single<RemoteConfigFetcher> { RemoteConfigFetcher() }
        // Needs NetworkMonitor and RemoteConfigFetcher, both defined in this module.
        module.single<AdsDataSource> {
            AdsDataSource(
                get<NetworkMonitor>(),
                get<RemoteConfigFetcher>(),
            )
        }
        module.single<AdsLocalDataSource> {
            // Resolving AdsDataSource first makes it, and its network dependencies, exist before
            // the local source.
            get<AdsDataSource>()
            AdsLocalDataSource().apply {
                // These live data instances are created but not kept.
                MutableLiveData<Any>()
                MutableLiveData<Any>()
            }
        }
    }

    companion object {
        val instance = NetworkModuleDefinition()
    }
}
