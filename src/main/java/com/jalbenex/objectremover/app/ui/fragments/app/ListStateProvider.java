/*
 * Shared stateless producer that returns a new GalleryLoader on each invoke; GalleryFragment
 * passes INSTANCE to its itemsHolder.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import functions.Producer;
import loaders.GalleryLoader;
import runtime.LambdaBase;

public final class ListStateProvider extends LambdaBase implements Producer {
    public static final ListStateProvider INSTANCE = new ListStateProvider();

    public ListStateProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new GalleryLoader();
    }
}
