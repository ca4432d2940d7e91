package com.jalbenex.objectremover.app.helpers.retrofit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import kotlin.math.abs

/** Test photos for the image server and the parts the app sends them in. */
object ServerTestImages {

    const val BACKGROUND = 0xFFDDDDDD.toInt()
    const val PACKAGE = "com.jalbenex.objectremover.app"

    /** 400x300: a red square (40,60)-(140,160) and a blue disc at (290,150) radius 50 on light grey. */
    fun twoShapes(): Bitmap {
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(BACKGROUND)
        canvas.drawRect(40f, 60f, 140f, 160f, Paint().apply { color = Color.RED })
        canvas.drawCircle(290f, 150f, 50f, Paint().apply { color = Color.BLUE; isAntiAlias = true })
        return bitmap
    }

    /** The word "HELLO" in large black letters on white, 800x400. */
    fun word(): Bitmap {
        val bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 120f; isAntiAlias = true; isFakeBoldText = true }
        canvas.drawText("HELLO", 180f, 250f, paint)
        return bitmap
    }

    /** Black, with white over the square of [twoShapes] and a margin. */
    fun maskOverSquare(): Bitmap {
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        canvas.drawRect(30f, 50f, 150f, 170f, Paint().apply { color = Color.WHITE })
        return bitmap
    }

    fun imagePart(name: String, bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): MultipartBody.Part {
        val stream = ByteArrayOutputStream()
        bitmap.compress(format, 100, stream)
        return MultipartBody.Part.createFormData(
            name, "$name.png", stream.toByteArray().toRequestBody("image/*".toMediaTypeOrNull())
        )
    }

    fun text(value: String): RequestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())

    fun decode(body: ResponseBody): Bitmap = BitmapFactory.decodeStream(body.byteStream())

    /** Whether two colours differ by at most [tolerance] in each channel. */
    fun near(expected: Int, actual: Int, tolerance: Int = 30): Boolean =
        abs(Color.red(expected) - Color.red(actual)) <= tolerance &&
            abs(Color.green(expected) - Color.green(actual)) <= tolerance &&
            abs(Color.blue(expected) - Color.blue(actual)) <= tolerance

    /** Pixels darker than mid grey inside the rectangle. */
    fun darkPixels(bitmap: Bitmap, left: Int, top: Int, right: Int, bottom: Int): Int {
        var count = 0
        for (y in top until bottom) for (x in left until right) {
            if (Color.red(bitmap.getPixel(x, y)) < 128) count++
        }
        return count
    }
}
