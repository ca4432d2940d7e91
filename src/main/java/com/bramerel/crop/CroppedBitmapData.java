package com.bramerel.crop;

import android.graphics.Bitmap;

/** The result of a crop: the part of the bitmap inside the crop frame, or null when nothing was cropped. */
public final class CroppedBitmapData {
    private final Bitmap croppedBitmap;

    public CroppedBitmapData(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }
}
