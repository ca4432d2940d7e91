/*
 * Registers the network monitor and the two ad data sources as singletons, chained so that
 * resolving the local source first resolves the remote source, which in turn resolves the monitor
 * from the Context.
 */
package com.jalbenex.objectremover.app.helpers.di

import android.content.Context
import androidx.lifecycle.MutableLiveData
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
        // Needs NetworkMonitor, defined in this module.
        module.single<AdsDataSource> {
            AdsDataSource(
                get<NetworkMonitor>(),
            )
        }
        module.single<AdsLocalDataSource> {
            // Resolving AdsDataSource here ensures that it, and through it NetworkMonitor, exists
            // before the local source is built.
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
