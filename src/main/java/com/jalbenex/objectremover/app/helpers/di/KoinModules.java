package com.jalbenex.objectremover.app.helpers.di;

import billing.BillingResponseUtils;

import util.ArrayUtils;

import modules.ModuleDefinition;

import java.util.List;

/**
 * Holds the app's dependency modules, built once when the class first loads.
 */
public abstract class KoinModules {
    public static final List modules;

    static {
        // Nine slots, one per module; the resulting list keeps this array order.
        ModuleDefinition[] definitions = new ModuleDefinition[9];
        definitions[0] = BillingResponseUtils.createModule(KoinModulesKt$managerModules$1.instance);
        definitions[1] = BillingResponseUtils.createModule(KoinModulesKt$utilsModules$1.instance);
        definitions[2] = BillingResponseUtils.createModule(KoinModulesKt$firebaseModule$1.instance);
        definitions[3] = BillingResponseUtils.createModule(KoinModulesKt$adsModules$1.instance);
        definitions[4] = BillingResponseUtils.createModule(KoinModulesKt$billingModule$1.instance);
        definitions[5] = BillingResponseUtils.createModule(KoinModulesKt$generalModules$1.instance);
        // the network module is created before the adapter and crop modules but listed last
        ModuleDefinition networkModule = BillingResponseUtils.createModule(KoinModulesKt$networkModule$1.instance);
        definitions[6] = BillingResponseUtils.createModule(KoinModulesKt$adapterModules$1.instance);
        definitions[7] = BillingResponseUtils.createModule(KoinModulesKt$cropViewModel$1.instance);
        definitions[8] = networkModule;
        // The list holds all nine definitions, with the network module at index 8.
        modules = ArrayUtils.listOf(definitions);
    }
}
