package com.bramerel.crop.util.bitmap

import android.graphics.Bitmap

/** The source bitmap of a crop request, decoded at a reduced size and turned upright. */
data class ResizedBitmap(val bitmap: Bitmap?)
