package com.bumptech.glide

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the bitmap to a temporary PNG (the app's cache directory on Android) and returns its Uri,
 * or null when it could not be written.
 */
fun Bitmap.getImageUri(): Uri? {
    return try {
        val file = File.createTempFile("crop_source_", ".png")
        FileOutputStream(file).use { compress(Bitmap.CompressFormat.PNG, 100, it) }
        Uri.fromFile(file)
    } catch (e: Exception) {
        null
    }
}
