/*
 * Supplies a new, empty, mutable Bitmap list on each call.
 */
package com.jalbenex.objectremover.app.helpers.models

import android.graphics.Bitmap

internal fun AutoDetectedTextImagesInit(): ArrayList<Bitmap> = ArrayList()
