/*
 * Registers the analytics tracker as a singleton that is given the system connectivity manager.
 */
package com.jalbenex.objectremover.app.helpers.di

import android.net.ConnectivityManager
import managers.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

class ManagerModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<AnalyticsTracker> {
            // "connectivity" is the connectivity service name. The cast throws if the lookup
            // returns null or another type, which fails the first resolution.
            AnalyticsTracker(
                androidContext().getSystemService("connectivity") as ConnectivityManager,
            )
        }
    }

    companion object {
        val instance = ManagerModuleDefinition()
    }
}
