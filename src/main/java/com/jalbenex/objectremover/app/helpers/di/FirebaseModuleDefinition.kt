/*
 * Registers a single event logger wrapped around the analytics tracker. The tracker is resolved
 * from the container, so ManagerModuleDefinition must be applied to the same container before the
 * logger is first requested.
 */
package com.jalbenex.objectremover.app.helpers.di

import com.jalbenex.objectremover.app.helpers.firebase.FirebaseEventLogger
import managers.AnalyticsTracker
import org.koin.core.module.Module

class FirebaseModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<FirebaseEventLogger> {
            FirebaseEventLogger(
                get<AnalyticsTracker>(),
            )
        }
    }

    companion object {
        val instance = FirebaseModuleDefinition()
    }
}
