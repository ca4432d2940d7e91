package utils

import android.graphics.Bitmap
import com.jalbenex.objectremover.app.helpers.models.AutoDetectResponse
import com.jalbenex.objectremover.app.helpers.models.AutoDetected

object ArrayUtils {

    /**
     * One thumbnail per detected polygon, in the order of the response's segments, cut from the
     * photo along the polygon's bounding box (points are fractions of the photo's size).
     */
    fun buildImages(body: AutoDetectResponse, photo: Bitmap): ArrayList<AutoDetected> {
        val images = ArrayList<AutoDetected>()
        for ((id, polygon) in body.segments) {
            val xs = polygon.map { it[0] * photo.width }
            val ys = polygon.map { it[1] * photo.height }
            val left = (xs.minOrNull() ?: 0.0).toInt().coerceIn(0, photo.width - 1)
            val top = (ys.minOrNull() ?: 0.0).toInt().coerceIn(0, photo.height - 1)
            val right = (xs.maxOrNull() ?: 0.0).toInt().coerceIn(left + 1, photo.width)
            val bottom = (ys.maxOrNull() ?: 0.0).toInt().coerceIn(top + 1, photo.height)
            val image = Bitmap.createBitmap(photo, left, top, right - left, bottom - top)
            images.add(AutoDetected(id, image, false))
        }
        return images
    }
}
