/*
 * Supplies a new SavedItemsViewModel each time m is called; SavedItemsFragment passes the shared
 * instance into the holder behind its galleryModel field.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import viewmodels.SavedItemsViewModel;

import yc.a_2;

import zc.h_2;

public final class GalleryModelFactory extends h_2 implements a_2 {
    public static final GalleryModelFactory instance = new GalleryModelFactory();

    @Override
    public final Object m() {
        return new SavedItemsViewModel();
    }
    public GalleryModelFactory() {
        super(0);
    }
}
