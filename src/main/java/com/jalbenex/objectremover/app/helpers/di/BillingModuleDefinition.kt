/*
 * Registers one payment repository built from the container's Context, created on first injection
 * and reused afterwards by every consumer.
 */
package com.jalbenex.objectremover.app.helpers.di

import android.content.Context
import billing.SharedPaymentRepository
import org.koin.core.module.Module

class BillingModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<SharedPaymentRepository> {
            SharedPaymentRepository(
                get<Context>(),
            )
        }
    }

    companion object {
        val instance = BillingModuleDefinition()
    }
}
