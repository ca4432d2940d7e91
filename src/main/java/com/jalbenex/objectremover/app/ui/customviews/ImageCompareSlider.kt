package com.jalbenex.objectremover.app.ui.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Before/after comparison: the background image (before) shows left of a draggable divider, the
 * foreground image (after) right of it. Both are fitted centred into the same rectangle.
 */
class ImageCompareSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var backgroundImage: Bitmap? = null
    private var foregroundImage: Bitmap? = null

    /** Divider position as a fraction of the image width. */
    private var position = 0.5f

    private val density = resources.displayMetrics.density
    private val imageRect = RectF()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.ROUND
    }

    fun setBackgroundImage(bitmap: Bitmap) {
        backgroundImage = bitmap
        invalidate()
    }

    fun setForegroundImage(bitmap: Bitmap) {
        foregroundImage = bitmap
        invalidate()
    }

    /** The centred fit of the first image set into the view. */
    private fun updateImageRect(): Boolean {
        val image = backgroundImage ?: foregroundImage ?: return false
        if (width == 0 || height == 0) return false
        val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
        val w = image.width * scale
        val h = image.height * scale
        imageRect.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!updateImageRect()) return
        val dividerX = imageRect.left + imageRect.width() * position
        backgroundImage?.let { canvas.drawBitmap(it, null, imageRect, bitmapPaint) }
        foregroundImage?.let {
            canvas.save()
            canvas.clipRect(dividerX, imageRect.top, imageRect.right, imageRect.bottom)
            canvas.drawBitmap(it, null, imageRect, bitmapPaint)
            canvas.restore()
        }
        canvas.drawLine(dividerX, imageRect.top, dividerX, imageRect.bottom, dividerPaint)
        val cy = imageRect.centerY()
        val r = 14 * density
        val a = r * 0.4f
        canvas.drawCircle(dividerX, cy, r, handlePaint)
        canvas.drawLine(dividerX - a / 2, cy - a, dividerX - a * 1.5f, cy, arrowPaint)
        canvas.drawLine(dividerX - a * 1.5f, cy, dividerX - a / 2, cy + a, arrowPaint)
        canvas.drawLine(dividerX + a / 2, cy - a, dividerX + a * 1.5f, cy, arrowPaint)
        canvas.drawLine(dividerX + a * 1.5f, cy, dividerX + a / 2, cy + a, arrowPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!updateImageRect()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                position = ((event.x - imageRect.left) / imageRect.width()).coerceIn(0f, 1f)
                invalidate()
            }
            MotionEvent.ACTION_UP -> performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
