/*
 * Registers the editor, gallery and preset dependencies. The editor repository is a factory, so
 * each EditorViewModel gets a fresh repository rather than a shared one. The view models are
 * scoped per owner, while boarding pages, aspect ratios, the ads config holder and the photo list
 * are app-wide singletons.
 */
package com.jalbenex.objectremover.app.helpers.di

import android.app.Application
import android.content.Context
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import app.presets.AdsConfigViewModel
import app.presets.AspectRatios
import app.presets.BoardingPages
import app.presets.EditPhotoList
import repository.EditorRepository
import viewmodel.BitmapHolder
import viewmodel.EditorViewModel
import viewmodels.GalleryViewModel

class GeneralModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.factory<EditorRepository> { EditorRepository() }
        module.viewModel<BitmapHolder> { BitmapHolder(get<Application>()) }
        module.viewModel<EditorViewModel> { EditorViewModel(get<Application>(), get<EditorRepository>()) }
        module.viewModel<GalleryViewModel> { GalleryViewModel(get<Context>()) }
        module.single<BoardingPages> {
            BoardingPages(
                get<Context>(),
            )
        }
        // AspectRatios is an object, so this single hands out that existing instance instead of
        // constructing a new one.
        module.single<AspectRatios> { AspectRatios }
        module.single<AdsConfigViewModel> { AdsConfigViewModel() }
        module.single<EditPhotoList> {
            EditPhotoList(
                get<Context>(),
            )
        }
    }

    companion object {
        val instance = GeneralModuleDefinition()
    }
}
