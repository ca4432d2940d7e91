package com.jalbenex.objectremover.app

import android.app.Application
import com.jalbenex.objectremover.app.helpers.di.KoinModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/** Starts Koin with the Android context and the app's nine modules. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            @Suppress("UNCHECKED_CAST")
            modules(KoinModules.modules as List<Module>)
        }
    }
}
