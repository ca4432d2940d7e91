/*
 * Koin module function that registers nothing when applied; callers use its shared instance like
 * the other module definitions.
 */
package com.jalbenex.objectremover.app.helpers.di

import org.koin.core.module.Module

class AdapterModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {}

    companion object {
        val instance = AdapterModuleDefinition()
    }
}
