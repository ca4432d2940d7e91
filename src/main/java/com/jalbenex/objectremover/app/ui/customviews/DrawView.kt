/*
 * Shows an image and paints a red marking layer over it: pen, lasso and eraser strokes,
 * highlighted selection outlines, and outlines of detected text areas that can be toggled on and
 * off. Touch input runs in two passes. The first pans and pinch-zooms the view itself; the second
 * maps the point through matrixx into bitmap coordinates and either grows the stroke on top of
 * paths or toggles the detected rectangle under it. Every onDraw clears the overlay bitmap and
 * repaints it from the stacks, choosing manual strokes, auto-text rectangles or selection strokes
 * by manual and autoText. undo, redo and clearPaths move strokes between paths, undone and
 * redoStack, and one shared Paint is restyled before each kind of stroke.
 */
package com.jalbenex.objectremover.app.ui.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedSelectedText
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect
import com.jalbenex.objectremover.app.helpers.models.Stroke
import listeners.ImageEditorHandler
import java.util.Collections
import java.util.Stack
import kotlin.math.abs
import kotlin.math.sqrt

class DrawView : androidx.appcompat.widget.AppCompatImageView {

    /**
     * With manual false, this makes onDraw paint rectStrokes and selectedTexts, and makes a touch
     * toggle the rectangle under it instead of drawing.
     */
    var autoText: Boolean = false
    /**
     * Filled by updateSelection and drawn only when both manual and autoText are false, through
     * the last branch of drawStrokes.
     */
    val selectionStrokes: Stack<Stroke> = Stack()
    /**
     * Outlines built by addRectStrokes from detectedRects, drawn dashed in auto-text mode.
     */
    val rectStrokes = Stack<Stroke>()
    /**
     * Entries carry the index of their rectangle in detectedRects; toggleTextRect adds and removes
     * them.
     */
    val selectedTexts = Stack<AutoDetectedSelectedText>()
    val detectedRects = Stack<AutoDetectedTextRect>()
    /**
     * Replaces only the rectangles: rectStrokes and selectedTexts keep their old entries, so
     * addRectStrokes must run to outline the new set, and clearAll is what drops the old outlines.
     */
    fun setDetectedRects(path: ArrayList<AutoDetectedTextRect>) {
        detectedRects.clear()
        detectedRects.addAll(path)
    }


    var pointerAngle: Float = 0f
    var lastEvent: FloatArray? = null
    /**
     * 0 means no gesture, singleTouchMode is set on the first finger, and multiTouchMode only once
     * a second finger lands more than 10 px away; only multiTouchMode pans and zooms.
     */
    private var touchMode: Int = 0
    private val singleTouchMode = 1
    private val multiTouchMode = 2
    /**
     * View position minus the raw touch at the first down, so adding a later raw position gives
     * the spot that keeps the view under the finger.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    private var downPoint: PointF = PointF()
    private var midPoint: PointF = PointF()
    /**
     * Midpoint of the two fingers at the second down, in view coordinates, used as the zoom pivot.
     */
    private var midX = 1f
    private var midY = 1f
    /**
     * Finger distance at the previous pinch step; the next step's scale factor is the new distance
     * over this one.
     */
    private var lastSpacing: Float = 1f
    /**
     * Set on lift or ACTION_OUTSIDE and cleared on the next ACTION_DOWN; while set, moves neither
     * pan nor zoom.
     */
    private var touchEnded: Boolean = false
    /**
     * Only read inside undo and reset to 0 at its end; it lets one stroke whose isDrawn is false
     * through per undo.
     */
    private var strokeGroup: Int = 0

    private var editorHandler: ImageEditorHandler? = null

    /**
     * Set in the drawing pass when a second finger lands and cleared on ACTION_UP; while set, no
     * stroke is grown or finished.
     */
    private var multiTouch = false

    /**
     * Last point added to currentPath, in bitmap coordinates.
     */
    private var lastX: Float = 0f
    /**
     * Point of ACTION_DOWN; the lift compares against it to tell a tap from a stroke.
     */
    private var startX: Float = 0f

    private var lastY: Float = 0f
    private var startY: Float = 0f

    /**
     * The same Path object sits in the stroke on top of paths, so extending it here changes what
     * the next onDraw paints.
     */
    private var currentPath: Path? = null


    /**
     * Layer the strokes are painted into and that onDraw draws over the image. setImageBitmap
     * stores the shown image here until recreateBitmap replaces it.
     */
    var mBitmap: Bitmap? = null
    /**
     * Draws into mBitmap; null until setupCanvas or recreateBitmap runs.
     */
    private var bitmapCanvas: Canvas? = null
    /**
     * Overlay size in pixels; touch points in bitmap coordinates outside 0..bitmapWidth and
     * 0..bitmapHeight are rejected.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * The lasso: on lift its stroke is marked filled, so it paints as a filled area.
     */
    var dashTool = false
    var penTool = true
    // Picking the eraser drops the lasso's dashes from the shared paint, so erasing is solid.
    var eraserTool = false
        set(value) {
            field = value
            if (value) paint.pathEffect = null
        }
    /**
     * Set by undo when it brings back cleared strokes from redoStack; the next redo with undone
     * empty clears them again.
     */
    private var canRedo = false

    /**
     * Gate for all painting in drawStrokes; every setter shown sets it back to true.
     */
    var drawPaths: Boolean = true
    /**
     * Picks the drawStrokes branch: true paints paths, false paints auto-text rectangles or
     * selectionStrokes.
     */
    var manual: Boolean = true
    /**
     * One Paint for every stroke. Each draw branch sets color, style, width and xfermode before
     * painting, but pathEffect changes only in useDash, useDashedPaint, usePen and the eraser
     * setter, so a dash effect stays on every later stroke until one of those clears it.
     */
    private val paint = Paint()
    /**
     * Strokes in painting order, newest on top; each onDraw repaints all of them.
     */
    val paths = Stack<Stroke>()
    /**
     * Strokes taken off by undo, waiting for redo; a newly finished stroke empties it.
     */
    val undone = Stack<Stroke>()
    /**
     * Strokes removed by clearPaths or by a clearing redo, kept so undo can bring them back.
     */
    private val redoStack = Stack<Stroke>()

    /**
     * Width given to new pen and eraser strokes; lasso strokes always get 5.
     */
    private var strokeWidth = 45
    var copyStrokeWidth = 45


    /**
     * Last computed pinch scale, stored even when it falls outside the range that is applied.
     */
    var zoomfactor = 1.0f

    private val bitmapPaint = Paint(Paint.DITHER_FLAG)


    /**
     * These are starting values only; drawStrokes and the use* methods restyle paint before each
     * draw.
     */
    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {

        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.alpha = 255
    }

    /**
     * Its translation and scale entries are inverted in onTouchEvent to turn view touches into
     * bitmap points; rotation or skew in it is not used. With scale 2 and translation 100, a touch
     * at x 300 maps to (300 - 100) / 2 = 100.
     */
    var matrixx: Matrix = Matrix()
    private var bitmapDirty: Boolean = false
    /**
     * Distance between pointers 0 and 1, cut to a whole pixel: offsets 3 and 4 give 5. Needs at
     * least two pointers.
     */
    private fun getPointerSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toInt().toFloat()
    }

    /**
     * Affects only strokes started afterwards, since each Stroke keeps the width it was made with.
     */
    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
    }

    /**
     * Makes the clear undoable: redo history is dropped, every stroke moves into redoStack oldest
     * first, then one more stroke for the in-progress path, or an empty path, goes on top. Outside
     * manual mode the selection strokes are dropped as well.
     */
    fun clearPaths() {
        undone.clear()
        for (stroke in paths) {
            redoStack.push(stroke)
        }

        val p = currentPath

        if (eraserTool) {
            if (p != null)
                redoStack.push(Stroke(strokeWidth, p, false, true, false, false))
        } else if (dashTool) {
            if (p != null)
                redoStack.push(Stroke(5, p, false, false, false, false))
        } else if (penTool) {
            if (p != null)
                redoStack.push(Stroke(strokeWidth, p, false, false, false, false))
        } else {
            val path = Path()
            redoStack.push(Stroke(strokeWidth, path, false, false, false, false))
        }
        if (!manual) {
            selectionStrokes.clear()
        }
        paths.removeAll(paths)
        invalidate()

    }

    private fun recreateBitmap() {

        // Replaces the overlay when its size no longer matches setupCanvas or when
        // setImageBitmap marked it dirty. setImageBitmap stores the shown image in mBitmap, so
        // this swap makes strokes draw on a blank layer rather than onto that image. With either
        // size still 0, createBitmap throws IllegalArgumentException, which onDraw catches and
        // logs.
        if (mBitmap?.width != bitmapWidth || mBitmap?.height != bitmapHeight || bitmapDirty) {
            Log.i("CANVAS_TEST", "BITMAP RECYCLER AND CREATE NEW")
            bitmapDirty = false
            mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            bitmapCanvas = mBitmap?.let { Canvas(it) }
        }

    }


    /**
     * Appends to pathList[index] without resetting it, so a second call with the same index adds a
     * second outline. An empty pointsList leaves the path unchanged, but the stroke is still added
     * or removed.
     */
    fun updateSelection(
        pointsList: List<List<Number>>,
        index: Int,
        select: Boolean,
        pathList: ArrayList<Path>
    ): Boolean {
        // Returns true when index is out of range for either list and nothing changes, and false once
        // the path is built and the selection updated.
        if (index < pointsList.size && index < pathList.size) {
            val path = pathList[index]
            val stroke = Stroke(0, path, false, false, true, true)
            var firstPoint = 0
            pointsList.forEach {
                // Points are fractions of the canvas size, so (0.5, 0.25) on 1000 x 800 becomes
                // (500, 200). bitmapCanvas must already exist, from setupCanvas or onDraw, or
                // the !! throws.
                val x = it[0].toDouble() * bitmapCanvas!!.width
                val y = it[1].toDouble() * bitmapCanvas!!.height

                if (firstPoint == 0) {
                    pathList[index].moveTo(x.toFloat(), y.toFloat())
                    firstPoint++
                } else {
                    pathList[index].lineTo(x.toFloat(), y.toFloat())
                }
            }
            if (select) {
                selectionStrokes.add(stroke)
            } else {
                selectionStrokes.remove(stroke)
            }
            editorHandler?.setRemoveButtonVisible(selectionStrokes.size > 0)
            invalidate()
        } else {
            return true
        }
        return false
    }

    /**
     * Appends one outline per detected rectangle on every call, so calling it twice draws each
     * outline twice. The path is closed after the Stroke is made, which still counts because the
     * Stroke holds the same object.
     */
    fun addRectStrokes() {

        detectedRects.forEach { rect ->

            val path = Path().apply {
                moveTo(rect.bounds.left.toFloat(), rect.bounds.top.toFloat())
                lineTo(rect.bounds.right.toFloat(), rect.bounds.top.toFloat())
                lineTo(rect.bounds.right.toFloat(), rect.bounds.bottom.toFloat())
                lineTo(rect.bounds.left.toFloat(), rect.bounds.bottom.toFloat())
            }

            val stroke = Stroke(2, path, true, false, true, false)
            rectStrokes.add(stroke)

            path.close()
        }


        invalidate()

    }

    /**
     * Toggles the rectangle at index; an index out of range changes nothing but still reports the
     * count. Unlike a tap, this does not call onTextRectToggled.
     */
    fun selectTextAt(index: Int) {
        detectedRects.forEachIndexed { rectIndex, autoDetectedTextRect ->
            if (index == rectIndex) {
                toggleTextRect(index, autoDetectedTextRect)
            }
        }
        editorHandler?.onSelectedTextCountChanged(selectedTexts.size)
    }

    /**
     * Flips isSelected on the rectangle object itself and returns the new state. Selecting appends
     * a closed outline of the bounds; deselecting removes the last entry with that index, so
     * duplicates go one per toggle.
     */
    private fun toggleTextRect(
        rectIndex: Int,
        autoDetectedTextRect: AutoDetectedTextRect
    ): Boolean {
        autoDetectedTextRect.isSelected = !autoDetectedTextRect.isSelected

        val path = Path().apply {
            moveTo(autoDetectedTextRect.bounds.left.toFloat(), autoDetectedTextRect.bounds.top.toFloat())
            lineTo(autoDetectedTextRect.bounds.right.toFloat(), autoDetectedTextRect.bounds.top.toFloat())
            lineTo(autoDetectedTextRect.bounds.right.toFloat(), autoDetectedTextRect.bounds.bottom.toFloat())
            lineTo(autoDetectedTextRect.bounds.left.toFloat(), autoDetectedTextRect.bounds.bottom.toFloat())
            close()
        }
        val stroke = Stroke(30, path, false, false, true, true)

        if (autoDetectedTextRect.isSelected) {
            selectedTexts.add(AutoDetectedSelectedText(rectIndex, stroke))
            invalidate()
        } else {
            val text = selectedTexts.filter { it.index == rectIndex }.map { it }.lastOrNull()
            text?.let { selectedTexts.remove(it) }
            invalidate()
        }
        return autoDetectedTextRect.isSelected
    }


    /**
     * Replaces the overlay with a blank one; nothing is lost, because onDraw repaints every
     * stroke. A width or height of 0 makes createBitmap throw here, outside onDraw's catch.
     */
    fun setupCanvas(width: Int, height: Int) {
        bitmapWidth = width
        bitmapHeight = height
        mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        bitmapCanvas = mBitmap?.let { Canvas(it) }
    }

    /**
     * Three cases. If undone has a drawn stroke on top, it goes back onto paths and the result is
     * false. If its top stroke has isDrawn false, it is a clear: that stroke and everything on
     * paths move into redoStack, above the older entries. With undone empty and canRedo set,
     * redoStack is replaced by the current paths and paths is emptied. Every case but the first
     * returns true.
     */
    fun redo(): Boolean {

        if (undone.isNotEmpty()) {
            canRedo = false
            val stroke = undone.pop()
            paths.push(stroke)
            if (stroke.isDrawn) {
                invalidate()
                return false
            } else {
                redoStack.addAll(paths)
                paths.removeAll(paths)
                invalidate()
                return true
            }

        } else if(canRedo){
            canRedo = false
            redoStack.removeAll(redoStack)
            paths.forEach {
                redoStack.add(it)
            }
            paths.removeAll(paths)
            invalidate()
        }

        return true
    }

    /**
     * Drops only the auto-text state; paths and selectionStrokes stay.
     */
    fun clearAll() {
        detectedRects.clear()
        rectStrokes.clear()

        selectedTexts.clear()
        invalidate()
    }

    /**
     * With manual false, onDraw takes the auto-text branch and a tap toggles rectangles rather
     * than starting a stroke.
     */
    fun useAutoText() {
        eraserTool = false
        penTool = false
        dashTool = false
        manual = false
        autoText = true
        drawPaths = true
        invalidate()
    }

    /**
     * With manual and autoText both false, onTouchEvent still pans and zooms but returns before
     * drawing.
     */
    fun clearTools() {
        eraserTool = false
        penTool = false
        dashTool = false
        manual = false
        autoText = false
        selectionStrokes.clear()
        drawPaths = true
        invalidate()
    }


    /**
     * drawStrokes overrides the color, width and xfermode set here; the lasting change is removing
     * any dash effect from the shared paint.
     */
    fun usePen() {
        penTool = true
        dashTool = false
        eraserTool = false
        manual = true
        autoText = false
        paint.color = Color.RED
        paint.color = Color.TRANSPARENT
        paint.strokeWidth = 0f
        paint.style = Paint.Style.STROKE
        paint.xfermode = null
        paint.pathEffect = null
        invalidate()
    }

    /**
     * Dashes 10 px on and 10 px off. Because paint is shared and every stroke is repainted,
     * earlier pen strokes also show dashed until usePen or the eraser clears the effect.
     */
    fun useDash() {
        dashTool = true
        penTool = false
        eraserTool = false
        manual = true
        autoText = false
        val intervals = floatArrayOf(10f, 10f)
        val phase = 0f
        val dashPathEffect = DashPathEffect(intervals, phase)
        paint.pathEffect = dashPathEffect
        invalidate()
    }

    /**
     * Alpha is set after color because setting color also sets alpha to 255, leaving red at 100 of
     * 255. DST_ATOP keeps pixels already painted and only adds red where the overlay is empty, so
     * overlapping marks do not darken.
     */
    fun useHighlighter() {
        paint.color = Color.RED
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.alpha = 100
        paint.strokeWidth = 0f
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
    }


    /**
     * The image is drawn by super with its image matrix; the overlay is cleared, repainted from
     * the stacks and drawn unscaled at the view origin. An eraser stroke therefore removes only
     * marks on the overlay, never image pixels.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            canvas.save()
            super.onDraw(canvas)

            recreateBitmap()
            // clear canvas
            bitmapCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // draw strokes here
            drawStrokes(manual)
            // end draw strokes here

            // draw bitmap here
            mBitmap?.let { canvas.drawBitmap(it, 0f, 0f, bitmapPaint) }

            canvas.restore()
        } catch (e: OutOfMemoryError) {
            Log.e("DrawView", "OutOfMemoryError in onDraw: ${e.message}")
        } catch (e: RuntimeException) {
            Log.e("DrawView", "RunTimeException in onDraw: ${e.message}")
        }
    }

    /**
     * Manual strokes, auto-text rectangles and selection strokes are exclusive: only one set is
     * painted per frame.
     */
    private fun drawStrokes(fromManual: Boolean) {

        when {


            !fromManual && autoText -> {

                // Leaves the dash effect on the shared paint after this frame.
                useDashedPaint()
                if (drawPaths) {
                    rectStrokes.forEach { stroke ->
                        bitmapCanvas?.drawPath(stroke.path, paint)
                    }

                    // Selected areas are filled at alpha 100, set after color because color resets
                    // alpha.
                    paint.color = Color.RED
                    paint.style = Paint.Style.FILL
                    paint.strokeWidth = 1f
                    paint.alpha = 100

                    selectedTexts.forEach { text ->
                        bitmapCanvas?.drawPath(text.stroke.path, paint)
                    }
                }


            }

            fromManual -> {

                if (drawPaths) {
                    paths.forEach { stroke ->
                        if (stroke.isDrawn) {
                            // CLEAR wipes overlay pixels painted by strokes earlier in the list;
                            // strokes later in the list paint over the erased area, so order
                            // matters.
                            val eraseStroke = stroke.isEraser
                            val w = stroke.width
                            if (eraseStroke) {
                                paint.color = Color.TRANSPARENT
                                paint.style = Paint.Style.STROKE
                                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                                paint.strokeWidth = w.toFloat()
                            } else {
                                if (stroke.isFilled) {
                                    useFillPaint()
                                } else {
                                    paint.color = Color.RED
                                    paint.style = Paint.Style.STROKE
                                    paint.alpha = 100
                                    // DST_ATOP keeps red already on the overlay, so crossing
                                    // strokes stay at the same shade.
                                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
                                    paint.strokeWidth = w.toFloat()
                                }
                            }

                            bitmapCanvas?.drawPath(stroke.path, paint)

                        }

                    }

                }
            }

            else -> {

                if (drawPaths) {
                    // Strokes flagged isSelection get the highlighter fill; others are styled like
                    // manual strokes.
                    selectionStrokes.forEach { stroke ->
                        if (stroke.isSelection) {
                            useHighlighter()
                            bitmapCanvas?.drawPath(stroke.path, paint)
                        } else if (stroke.isDrawn) {
                            applyStrokeStyle(stroke)
                            bitmapCanvas?.drawPath(stroke.path, paint)
                        }
                    }

                }

            }
        }


    }


    fun useFillPaint() {
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        paint.alpha = 100
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
    }

    fun useDashedPaint() {
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.alpha = 100
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        val intervals = floatArrayOf(5f, 5f)
        val phase = 0f
        val dashPathEffect = DashPathEffect(intervals, phase)
        paint.pathEffect = dashPathEffect
    }

    /**
     * Same styling as the manual branch of drawStrokes: eraser clears, filled strokes fill, others
     * are red translucent lines of their own width.
     */
    private fun applyStrokeStyle(stroke: Stroke) {
        val eraseStroke = stroke.isEraser
        val w = stroke.width
        when {
            eraseStroke -> {
                paint.color = Color.TRANSPARENT
                paint.style = Paint.Style.STROKE
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                paint.strokeWidth = w.toFloat()
            }

            stroke.isFilled -> {
                useFillPaint()
            }

            else -> {
                paint.color = Color.RED
                paint.style = Paint.Style.STROKE
                paint.alpha = 100
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
                paint.strokeWidth = w.toFloat()
            }
        }
    }


    /**
     * Runs two passes over each event: the first moves and scales the view, the second draws or
     * toggles. The drawing pass sees every event the first one does.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {


        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Measured from the view's own position, so later raw positions plus this offset
                // place the view under the finger.
                offsetX = this.getX() - event.rawX
                offsetY = this.getY() - event.rawY
                downPoint.set(event.x, event.y)
                touchEnded = false
                touchMode = singleTouchMode
                lastEvent = null
            }

            // Ends the pinch; the finger still down does not pan until a new ACTION_DOWN.
            MotionEvent.ACTION_POINTER_UP -> {
                touchMode = 0
                lastEvent = null
            }
            MotionEvent.ACTION_UP -> {
                touchEnded = true
                touchMode = 0
                lastEvent = null
            }

            MotionEvent.ACTION_MOVE -> {
                if (!touchEnded) {
                    // Only a pinch moves the view, so a single finger never pans it.
                    if (touchMode == multiTouchMode) {
                        if (event.pointerCount == 2) {
                            val newDist = getPointerSpacing(event)
                            if (newDist > 10f) {
                                // Scale changes by the ratio of current to previous finger
                                // spacing, so the moves multiply up to the whole pinch: from
                                // scale 1.0, spacing growing from 200 to 300 over any moves gives
                                // 1.5. Values outside [1, 5) are not applied.
                                val tScale: Float = (newDist / lastSpacing)
                                lastSpacing = newDist
                                zoomfactor = scaleX * tScale
                                if (zoomfactor >= 1 && zoomfactor < 5) {
                                    pivotX = midX
                                    pivotY = midY
                                    scaleX = zoomfactor
                                    scaleY = zoomfactor
                                }
                            }

                            // Follows the first pointer's screen position plus the down offset, so
                            // the view slides with the pinch.
                            val x = (event.rawX + offsetX)
                            val y = (event.rawY + offsetY)

                            this.animate().x(x).y(y).setDuration(0).start()
                        }
                    }
                }
            }

            MotionEvent.ACTION_OUTSIDE -> {
                touchEnded = true
                touchMode = 0
                lastEvent = null
            }

            // Fingers 10 px or closer do not start a pinch.
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastSpacing = getPointerSpacing(event)
                if (lastSpacing > 10f) {
                    midPoint.set((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2)
                    midX = (event.getX(1) + event.getX(0)) / 2
                    midY = (event.getY(1) + event.getY(0)) / 2
                    touchMode = multiTouchMode
                }
                lastEvent = FloatArray(4)
                lastEvent!![0] = event.getX(0)
                lastEvent!![1] = event.getX(1)
                lastEvent!![2] = event.getY(0)
                lastEvent!![3] = event.getY(1)
                // angle between the two pointers, in degrees
                pointerAngle = Math.toDegrees(
                    Math.atan2(
                        (event.getY(0) - event.getY(1)).toDouble(),
                        (event.getX(0) - event.getX(1)).toDouble()
                    )
                ).toFloat()
            }

            MotionEvent.ACTION_HOVER_MOVE -> {
            }

            MotionEvent.ACTION_SCROLL -> {
            }
        }

        Log.i("GFGG", "onTouchEvent: $manual  $autoText")
        // Pan and zoom above still apply; no tool is active, so nothing is drawn.
        if (!manual && !autoText) {
            return true
        }

        // map the touch point into bitmap coordinates
        val x = ((event.x - FloatArray(9).also { matrixx.getValues(it) }[2]) /
            FloatArray(9).also { matrixx.getValues(it) }[0])
        val y = ((event.y - FloatArray(9).also { matrixx.getValues(it) }[5]) /
            FloatArray(9).also { matrixx.getValues(it) }[4])


        // don't draw outside the visible image
        // A lift (ACTION_UP) outside it still goes on to end the stroke below.
        if ((x < 0 || x > bitmapWidth || y < 0 || y > bitmapHeight) && event.action.and(MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {
            // Returning false for ACTION_DOWN means Android sends no further events of that
            // gesture to this view.
            editorHandler?.onPathCountChanged(paths.size)
            return false
        }
        // Moves under 1 px on both axes add no segment.
        val touchTolerance = 1f

        if (penTool || dashTool || eraserTool || autoText) {

            val eventX = x
            val eventY = y

            when (event.action.and(MotionEvent.ACTION_MASK)) {
                MotionEvent.ACTION_DOWN -> {
                    // The stroke is pushed before it has any point so that it paints live while
                    // the finger moves.
                    if (!multiTouch && !autoText) {
                        currentPath = Path()
                        if (eraserTool) {
                            paths.push(
                                Stroke(
                                    strokeWidth,
                                    currentPath!!,
                                    false,
                                    true,
                                    true,
                                    false
                                )
                            )
                        } else if (dashTool) {
                            paths.push(
                                Stroke(
                                    5,
                                    currentPath!!,
                                    false,
                                    false,
                                    true,
                                    false
                                )
                            )
                        } else if (penTool) {
                            paths.push(
                                Stroke(
                                    strokeWidth,
                                    currentPath!!,
                                    false,
                                    false,
                                    true,
                                    false
                                )
                            )
                        }
                        currentPath?.reset()
                        currentPath?.moveTo(eventX.toFloat(), eventY.toFloat())
                        lastX = eventX.toFloat()
                        lastY = eventY.toFloat()
                        startX = eventX.toFloat()
                        startY = eventY.toFloat()
                        Log.i("TEST_PATH", "touchStart: Mx:$lastX Mx:$lastY")
                        invalidate()

                    }

                    // rectIndex tracks the position in detectedRects, and overlapping rectangles
                    // under the touch each toggle.
                    if (autoText) {
                        // Check if touch is inside any detected rectangle
                        var rectIndex = 0

                        detectedRects.forEach { autoRect ->

                            if (eventX >= autoRect.bounds.left && eventX <= autoRect.bounds.right && eventY >= autoRect.bounds.top && eventY <= autoRect.bounds.bottom) {
                                val selected = toggleTextRect(rectIndex, autoRect)
                                editorHandler?.onTextRectToggled(rectIndex, selected)
                            }

                            rectIndex++
                        }

                        editorHandler?.onSelectedTextCountChanged(selectedTexts.size)
                    }
                }

                // Curves through the midpoint of the last and current points, using the last point
                // as control: from (10, 10) to (20, 30) it curves to (15, 20).
                MotionEvent.ACTION_MOVE -> if (!autoText) {
                    if (!multiTouch) {
                        val dx = abs(eventX - lastX)
                        val dy = abs(eventY - lastY)
                        if (dx >= touchTolerance || dy >= touchTolerance) {
                            currentPath?.quadTo(
                                lastX,
                                lastY,
                                (eventX + lastX) / 2,
                                (eventY + lastY) / 2
                            )
                            lastX = eventX.toFloat()
                            lastY = eventY.toFloat()
                        }
                        // Invalidates even when no segment was added.
                        invalidate()
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                    if (!autoText) {
                        if (!multiTouch) {
                            // A lift at exactly the down point is a tap, and the empty stroke
                            // pushed on ACTION_DOWN is removed.
                            if (eventX == startX && eventY == startY) {
                                paths.pop()

                            } else {
                                if (currentPath != null && !currentPath!!.isEmpty) {
                                    // A new finished stroke drops the redo history.
                                    undone.removeAll(undone)
                                    // Fills the gap between the last curve's midpoint end and the
                                    // last point.
                                    currentPath!!.lineTo(lastX, lastY)
                                    if (dashTool && paths.isNotEmpty()) {
                                        // The lasso stroke is flagged filled, so the next onDraw
                                        // fills the enclosed area.
                                        paths.peek().isFilled = true
                                    }
                                }

                            }
                            invalidate()
                            // The count is reported only for a real stroke, not for a tap.
                            if (eventX != startX || eventY != startY)
                                editorHandler?.onPathCountChanged(paths.size)
                        }
                        multiTouch = false
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN -> if (!autoText) {
                    // A second finger turns the gesture into a pinch, so the stroke the first
                    // finger started is dropped; a third finger drops nothing more. multiTouch
                    // stays true until ACTION_UP and blocks drawing for the rest of the gesture.
                    if (!multiTouch && paths.isNotEmpty()) {
                        paths.pop();
                    }
                    multiTouch = true
                }

                MotionEvent.ACTION_HOVER_MOVE -> {}

                MotionEvent.ACTION_SCROLL -> {}
            }
        }
        return true

    }


    /**
     * If paths is non-empty, its top stroke moves to undone, and a stroke with isDrawn false takes
     * the one under it along; the result is false. Otherwise the last clear is undone from
     * redoStack and the result is true.
     */
    fun undo(): Boolean {

        if (paths.isNotEmpty()) {
            val stroke = paths.pop()

            undone.push(stroke)
            if (!stroke.isDrawn) {
                undone.push(paths.pop())
            }
            invalidate()
            return false
        } else if (redoStack.isNotEmpty()) {
            canRedo = true
            val newStack: ArrayList<Stroke> = ArrayList()
            newStack.addAll(redoStack)
            for (j in newStack.size - 1 downTo 0) {
                val stroke = newStack[j]

                // Walks redoStack from its top: drawn strokes go to paths, the first stroke with
                // isDrawn false goes to undone, and a second one stops the walk, marking an older
                // clear.
                if (stroke.isDrawn || strokeGroup == 0) {
                    if (!stroke.isDrawn && strokeGroup == 0) {
                        strokeGroup++
                    }
                    redoStack.remove(stroke)
                    if (stroke.isDrawn) {
                        paths.add(stroke)
                    } else {
                        undone.add(stroke)
                    }
                } else break
            }

            // The walk collected newest first; reversing restores painting order. With redoStack
            // [A, B, M] and M not drawn, M goes to undone and paths becomes [B, A], then [A, B].
            Collections.reverse(paths)
            strokeGroup = 0
            invalidate()
            return true
        }
        return true


    }

    /**
     * The invalidate leads to recreateBitmap, which swaps this image out of mBitmap for a blank
     * overlay of the size given to setupCanvas.
     */
    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        Log.i("CANVAS_TEST", "setImage: is called")
        mBitmap = bm
        bitmapDirty = true
        invalidate()
    }

    /**
     * Without a handler, every callback is skipped.
     */
    fun setImageEditorHandler(handler: ImageEditorHandler) {
        this.editorHandler = handler
    }


}
