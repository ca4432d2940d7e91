/*
 * Builds the nine dependency-injection modules once, when the class loads, and publishes them in
 * modules as a list backed by the definitions array; every module is made with the same false
 * flag.
 */
package com.jalbenex.objectremover.app.helpers.di;

import kotlin.collections.ArraysKt;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

import java.util.List;

public abstract class KoinModules {
    /**
     * Has exactly nine slots and cannot grow, in the order manager, utils, Firebase, ads, billing,
     * general, adapter, crop view model, network.
     */
    public static final List modules;

    static {
        Module[] definitions = new Module[9];
        definitions[0] = ModuleDSLKt.module(false, ManagerModuleDefinition.Companion.getInstance());
        definitions[1] = ModuleDSLKt.module(false, UtilsModuleDefinition.Companion.getInstance());
        definitions[2] = ModuleDSLKt.module(false, FirebaseModuleDefinition.Companion.getInstance());
        definitions[3] = ModuleDSLKt.module(false, AdsModuleDefinition.Companion.getInstance());
        definitions[4] = ModuleDSLKt.module(false, BillingModuleDefinition.Companion.getInstance());
        definitions[5] = ModuleDSLKt.module(false, GeneralModuleDefinition.Companion.getInstance());
        // the network module is created before the adapter and crop modules but listed last
        Module networkModule = ModuleDSLKt.module(false, NetworkModuleDefinition.Companion.getInstance());
        definitions[6] = ModuleDSLKt.module(false, AdapterModuleDefinition.Companion.getInstance());
        definitions[7] = ModuleDSLKt.module(false, CropViewModelModuleDefinition.Companion.getInstance());
        definitions[8] = networkModule;
        modules = ArraysKt.asList(definitions);
    }
}
