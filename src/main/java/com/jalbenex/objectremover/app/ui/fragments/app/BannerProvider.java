/*
 * Shared stateless producer that returns a new BannerAds on each invoke; GalleryFragment uses
 * INSTANCE for its bannerHolder.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import banner.BannerAds;
import functions.Producer;
import runtime.LambdaBase;

public final class BannerProvider extends LambdaBase implements Producer {
    public static final BannerProvider INSTANCE = new BannerProvider();

    public BannerProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new BannerAds();
    }
}
