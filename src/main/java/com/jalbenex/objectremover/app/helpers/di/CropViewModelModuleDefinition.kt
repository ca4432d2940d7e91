/*
 * Binds the image crop view model to Koin's view model factory, so each ViewModelStoreOwner gets
 * its own instance, built from the Application, that survives configuration changes.
 */
package com.jalbenex.objectremover.app.helpers.di

import android.app.Application
import com.bramerel.crop.ui.ImageCropViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

class CropViewModelModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.viewModel<ImageCropViewModel> { ImageCropViewModel(get<Application>()) }
    }

    companion object {
        val instance = CropViewModelModuleDefinition()
    }
}
