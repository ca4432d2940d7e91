/*
 * Registers the ads repository as a singleton backed by the "app_preferences" shared preferences
 * file; mode 0 is MODE_PRIVATE, so only this app can read or write it.
 */
package com.jalbenex.objectremover.app.helpers.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import storage.AdsRepository

class UtilsModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<AdsRepository> {
            AdsRepository(
                androidContext().getSharedPreferences("app_preferences", 0),
            )
        }
    }

    companion object {
        val instance = UtilsModuleDefinition()
    }
}
