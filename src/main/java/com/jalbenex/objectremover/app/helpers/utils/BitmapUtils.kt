/*
 * Loads, reorients, downscales, captures, saves and masks bitmaps for the editing screens.
 * loadBitmapWithOrientation reads the EXIF orientation from one stream, decodes the pixels through
 * loadBitmapFromUri, and then turns them with rotateBitmap. renderStrokes replays drawn strokes
 * into a black-and-white mask. saveBitmap does its disk work on an IO coroutine and switches to
 * Main for toasts. It inserts through MediaStore on Android Q and later, and writes a file under
 * public Pictures before that. An OutOfMemoryError while decoding or scaling gives null instead of
 * a crash.
 */
package com.jalbenex.objectremover.app.helpers.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Stroke
import analytics.AnalyticsLogger
import mediascan.ScanCompletedListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Save bitmap to cache directory
fun saveBitmapToCache(context: Context, bitmap: Bitmap): java.io.File {
    // The file name is fixed, so each call overwrites the last cached image. createNewFile leaves
    // an existing file in place.
    val file = java.io.File(context.cacheDir, "image.jpeg")
    file.createNewFile()
    val bos = ByteArrayOutputStream()
    // The whole image is compressed into memory at full JPEG quality, then written in a single
    // call.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
    val bitmapData = bos.toByteArray()

    val fos = FileOutputStream(file)
    fos.write(bitmapData)
    fos.flush()
    fos.close()
    return file
}

// Rendering strokes onto a bitmap
fun renderStrokes(
    pathsStack: Stack<Stroke>,
    bitmapWidth: Int,
    bitmapHeight: Int,
    matrix: Matrix
): Bitmap? {
    // One Paint serves every stroke, so each loop pass resets its color, style and width before
    // drawing.
    val maskPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        alpha = 0xff
    }

    val newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
    newBitmap?.let { bitmap ->
        val canvas = Canvas(bitmap)
        // Black marks what lies outside the mask and white marks what is inside. Strokes are drawn
        // in stack order, so a later eraser stroke paints black over earlier white.
        canvas.drawColor(Color.BLACK)
        maskPaint.style = Paint.Style.STROKE
        for (stroke in pathsStack) {
            maskPaint.strokeWidth = stroke.width.toFloat()
            // Checks run in order: isEraser wins over isFilled, and isFilled wins over
            // isSelection.
            if (stroke.isEraser) {
                maskPaint.style = Paint.Style.STROKE
                maskPaint.color = Color.BLACK
            } else if (stroke.isFilled) {
                maskPaint.color = Color.WHITE
                maskPaint.style = Paint.Style.FILL
                maskPaint.strokeWidth = 0f
            } else if (stroke.isSelection) {
                maskPaint.style = Paint.Style.FILL_AND_STROKE
                maskPaint.color = Color.WHITE
            } else {
                maskPaint.style = Paint.Style.STROKE
                maskPaint.color = Color.WHITE
            }
            // Keeps every stroke fully opaque.
            maskPaint.alpha = 0xff
            canvas.drawPath(stroke.path, maskPaint)
        }
        canvas.drawBitmap(bitmap, 0f, 0f, maskPaint)
        return bitmap
    }
    return null
}

// Helper method to load a bitmap from a URI
@Throws(IOException::class)
fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? {
    val bitmap: Bitmap? = null
    try {
        // The descriptor is opened read-only, and use closes it after decoding. An undecodable
        // stream gives a null bitmap.
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")

        val bitmap = parcelFileDescriptor.use { BitmapFactory.decodeFileDescriptor(it?.fileDescriptor) }
        return bitmap
    } catch (e: OutOfMemoryError) {
    }
    return bitmap
}

/**
 * The URI is opened twice, once for EXIF and once for the pixels, so it must be readable more than
 * once.
 */
fun loadBitmapWithOrientation(context: Context, imageUri: Uri): Bitmap? {
    return try {
        // Use ContentResolver to open the InputStream from the URI
        val inputStream = context.contentResolver.openInputStream(imageUri)

        if (inputStream != null) {
            // Retrieve EXIF orientation data from the InputStream
            val exif = inputStream.use { ExifInterface(it) }
            // A missing tag gives ORIENTATION_UNDEFINED. That value, like the flip orientations,
            // falls through to the unrotated branch.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

            // Load the bitmap from the URI
            var bitmap: Bitmap? = loadBitmapFromUri(context, imageUri)
            bitmap?.let {
                // Adjust the bitmap based on the EXIF orientation
                bitmap = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(it, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(it, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(it, 270f)
                    else -> it // No rotation needed
                }
                return bitmap
            }

            // Reached only when decoding returned null.
            null
        } else {
            // If inputStream is null, fallback to bitmap loading without EXIF orientation adjustment
            loadBitmapFromUri(context, imageUri)
        }
    } catch (e: FileNotFoundException) {
        // Only FileNotFoundException is caught here; any other exception reaches the caller.
        AnalyticsLogger.logException("getBitmapFromUri", e)
        null
    }
}

// Scale bitmap down to at most 1300 px per side
fun optimizeBitmap(context: Context, bitmap: Bitmap): Bitmap? {
    // For 4000x3000 the aspect ratio is 1.333, so width becomes 1300 and height becomes 975. For
    // 1000x2600 the ratio is 0.3846, so height becomes 1300 and width becomes 500. toInt
    // truncates.
    try {
        Log.i("IMAGESIZE", "original:" + bitmap.width + "x" + bitmap.height + " ")
        val maxSize = 1300
        var newSize = Pair(bitmap.width, bitmap.height)
        if (newSize.first > maxSize || newSize.second > maxSize) {
            if (newSize.first > maxSize || newSize.second > maxSize) {
                val aspectRatio = newSize.first.toFloat() / newSize.second.toFloat()
                var width = newSize.first
                var height = newSize.second
                if (width > maxSize) {
                    width = maxSize
                    height = (width / aspectRatio).toInt()
                }

                // Checked separately because a portrait image can still exceed the limit in height
                // after the width pass.
                if (height > maxSize) {
                    height = maxSize
                    width = (height * aspectRatio).toInt()
                }
                newSize = Pair(width, height)
            }

            // The filter flag turns on bilinear filtering while scaling.
            val compressedBitmap = Bitmap.createScaledBitmap(bitmap, newSize.first, newSize.second, true)
            Log.i("IMAGESIZE", "optimizeBitmap:" + compressedBitmap.width + "x" + compressedBitmap.height + " ")
            return compressedBitmap
        }
        Log.i("IMAGESIZE", "optimizeBitmap:" + bitmap.width + "x" + bitmap.height + " ")
        // Images within the limit come back as the same instance, not a copy.
        return bitmap
    } catch (e2: OutOfMemoryError) {
        return null
    }
}

fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    // createBitmap fits the output to the rotated bounds, so 90 and 270 degrees swap width and
    // height.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

fun saveBitmap(context: Context, bitmap: Bitmap?) {
    var name = "Object_Remover_" + System.currentTimeMillis()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // The coroutine is launched in a new scope, so this function returns before the save
        // finishes. The outcome is reported only by toast.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.png")
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    "Pictures/Object Remover"
                )

                // insert can return null, which leaves saved false.
                val uri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                // saved is true only when the row was inserted, the stream opened and compress
                // returned true. A null bitmap yields false.
                val saved = uri?.let {
                    val fos = context.contentResolver.openOutputStream(uri)
                    fos?.use {
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                } == true
                // Toasts must be shown on the main thread.
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.resources.getString(if (saved) R.string.msg_save_successful else R.string.msg_save_unsuccessful),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: FileNotFoundException) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.msg_save_unsuccessful),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    } else {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Pre-Q file names use a random number instead of the timestamp above.
                val fileName = "Object_Remover_" + Math.random()
                val folder =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The file goes into an "Object Remover" subfolder of public Pictures, which is
                // created when missing.
                val file = File(folder, "Object Remover/$fileName.png")
                if (!file.parentFile?.exists()!!) {
                    file.parentFile?.mkdirs()
                }
                bitmap?.run { FileOutputStream(file).use { compress(Bitmap.CompressFormat.PNG, 100, it) } }
                    ?: run {
                        val fromChannel = FileInputStream(file).channel
                        val toChannel = FileOutputStream(file).channel

                        fromChannel.transferTo(0, fromChannel.size(), toChannel)
                        fromChannel.close()
                        toChannel.close()
                    }
                withContext(Dispatchers.Main) {
                    // Scanning makes the new file visible to gallery apps. The success toast shows
                    // whenever this point is reached without a FileNotFoundException.
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf<String>(file.toString()),
                        null,
                        ScanCompletedListener()
                    )
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.msg_save_successful),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: FileNotFoundException) {
                Log.i("BBC", "saveBitmapToGallery: $e")
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.msg_save_unsuccessful),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}

// Get Bitmap from ImageFilterView
fun getBitmapFromView(view: ImageFilterView): Bitmap? {
    val drawable = view.drawable ?: return null
    // Every scale type uses the drawable's bounds
    val returnedBitmap = when (view.scaleType) {
        ImageView.ScaleType.MATRIX,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE -> {
            Bitmap.createBitmap(
                drawable.bounds.width(),
                drawable.bounds.height(), Bitmap.Config.ARGB_8888
            )
        }
    }
    val canvas = Canvas(returnedBitmap)
    // The drawable draws within its bounds, which match the bitmap's size.
    drawable.draw(canvas)
    return returnedBitmap
}
