/*
 * Lets the user paint marks, filled areas or eraser strokes over an image, and pinch to zoom and
 * drag the view itself. Each touch event first updates a two-finger zoom state that scales and
 * moves the view. It is then mapped through matrixx into image coordinates and, when inside the
 * image, extends the newest StrokePath on the strokes stack. onDraw replays every visible stroke
 * from that stack onto an offscreen layer drawn over the image, so a stroke that is popped or made
 * invisible is gone on the next redraw. While a stroke is drawn, cropZoomedImage renders the view
 * and passes a square around the finger to the CropListener, which also hears when paths start,
 * change and end.
 */
package com.jalbenex.objectremover.app.ui.cutomview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import model.StrokePath;

import java.util.Stack;

public final class DrawView extends AppCompatImageView {
    /**
     * The Path of the newest stroke; the same object sits inside the StrokePath on top of strokes,
     * so quadTo and lineTo calls here change that stroke directly.
     */
    public Path currentPath;
    /**
     * Holds the image given to setImageBitmap until the first onDraw, which replaces it with a
     * fresh transparent layer for the strokes.
     */
    public Bitmap bitmap;

    public Canvas bitmapCanvas;
    /**
     * Shared by every stroke in onDraw and reconfigured for each one, so colour, alpha, style,
     * width and transfer mode must be set per stroke before drawing.
     */
    public Paint paint;
    public int bitmapWidth,bitmapHeight;
    public float lastX, lastY;
    public boolean pointerDown, normalMode = true, fillMode, eraserMode,isLastClick=false;
    public float[] lastEvent = null;
    public float rotation = 0.0f;
    public float newRot = 0.0f;
    public boolean touchReleased;
    public float offsetX;
    public float offsetY;
    public float oldDist;
    public CropListener listener;
    /**
     * Strokes in drawing order; onDraw iterates from the bottom, so later strokes are painted over
     * earlier ones.
     */
    public final Stack<StrokePath> strokes = new Stack<>();
    public final Stack<StrokePath> redoStrokes = new Stack<>();
    public final Stack<StrokePath> historyStrokes = new Stack<>();
    /**
     * copyStrokeWidth is the width at scale 1; each pinch move divides it by the whole-number zoom
     * to get strokeWidth.
     */
    public int strokeWidth = 70,copyStrokeWidth = 70,zoomFactor = 1;
    public final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Multiplies the 200-pixel side of the preview square in cropZoomedImage.
     */
    public float cropScale = 1f;

    /**
     * Maps image coordinates to view coordinates; onTouchEvent applies its inverse to touches,
     * using only the scale and translation entries.
     */
    public Matrix matrixx = new Matrix();

    public boolean cropFlag = true;
    public boolean drawPaths = true;
    public boolean touchEnabled = true;

    /**
     * touchState is 0 with no gesture, touchIdle after a single-finger down, and touchZoom once
     * two fingers are far enough apart.
     */
    public int  counter;
    public final int touchIdle;
    public final int touchZoom;
    public int touchState;
    public final PointF downPoint;
    public final PointF midPoint;
    /**
     * Pivot for setScaleX and setScaleY, set to the midpoint of the two fingers when a pinch
     * starts.
     */
    public float pivotX;
    public float pivotY;

    public DrawView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(Color.GREEN);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAlpha(255);

        touchIdle = 1;
        touchZoom = 2;
        touchState = 0;
        downPoint = new PointF();
        midPoint = new PointF();

        pivotX = 1;
        pivotY = 1;
        oldDist = 1;
    }

    // Distance between the first two pointers, truncated to whole pixels.
    public static float spacing(final MotionEvent motionEvent) {
        final float x = motionEvent.getX(0) - motionEvent.getX(1);
        final float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (int) Math.sqrt(x * x + y * y);
    }

    // Renders the view and hands a 200x200 (scaled) area around the given point to the listener.
    public final void cropZoomedImage(final int x, final int y) {
        // Takes the window's top-left corner at 100·cropScale above and left of the point, clamped
        // to 0, and clips the width and height at the rendered bitmap's edge. Example with
        // cropScale 1: x = 50 gives left 0 and width 200, so the point is not centred; x = W-30
        // gives left W-130 and width 130. On OutOfMemoryError the listener is not called.
        if (x > 0 && y > 0 && this.bitmapWidth > 0 && this.bitmapHeight > 0) {
            try {
                final Bitmap fullBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                // Draws the whole view, image and stroke layer together, into a bitmap sized by
                // bitmapWidth and bitmapHeight.
                this.draw(new Canvas(fullBitmap));
                final int left = (int)Math.max(0.0f, x - 100 * cropScale);
                final int top = (int)Math.max(0.0f, y - 100 * cropScale);
                final Bitmap bitmap = Bitmap.createBitmap(fullBitmap, left, top, Math.min(fullBitmap.getWidth(), (int)(200 * cropScale) + left) - left, Math.min(fullBitmap.getHeight(), (int)(200 * cropScale) + top) - top);
                if (bitmap != null) {
                    final CropListener listener = this.listener;
                    if (listener != null) {
                        listener.onZoomedImage(bitmap, this.cropFlag);
                    }
                }
            }
            catch (OutOfMemoryError e) {
                Log.i("BBC", "getZoomedImage: ");
            }
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(final Canvas c) {
        try {
            c.save();
            super.onDraw(c);
            // Each frame starts from a new transparent layer, so the strokes stack alone decides
            // what is painted; the image itself comes from super.onDraw.
            if (this.bitmapWidth > 0 && this.bitmapHeight > 0 && this.bitmap != null) {
                this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                this.bitmapCanvas = new Canvas(this.bitmap);
            }
            if (this.drawPaths) {
                for (final StrokePath strokePath : strokes) {
                    if (strokePath.isVisible) {
                        if (strokePath.isEraser) {
                            // CLEAR wipes the layer under the path back to transparent, removing
                            // parts of strokes drawn earlier in this pass.
                            this.paint.setColor(0);
                            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            paint.setStyle(Paint.Style.STROKE);
                            this.paint.setStrokeWidth(strokePath.strokeWidth);
                        }
                        else if (strokePath.isFill) {
                            // Alpha is set after setColor because setColor resets it. DST_ATOP
                            // keeps existing layer pixels where they are opaque, so overlapping
                            // strokes stay at alpha 100 instead of darkening.
                            paint.setColor(Color.RED);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setStrokeWidth(0.0f);
                            paint.setAlpha(100);
                            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                        } else {
                            paint.setColor(Color.RED);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setAlpha(100);
                            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                            this.paint.setStrokeWidth(strokePath.strokeWidth);
                        }
                        final Canvas bitmapCanvas = this.bitmapCanvas;
                        if (bitmapCanvas != null) {
                            bitmapCanvas.drawPath(strokePath.path, this.paint);
                        }
                    }
                }
                final Bitmap currentBitmap = this.bitmap;
                if (currentBitmap != null && this.bitmapCanvas != null) {
                    // The layer is drawn at the view origin with no matrix, so strokes appear at
                    // the coordinates they were recorded with.
                    c.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
                }
            }
            c.restore();
        }
        catch (OutOfMemoryError e) {
            Log.i("BBC", "OutOfMemory: ");
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // With touch disabled every event is consumed and nothing changes.
        if (!this.touchEnabled) {
            return true;
        }
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stores the gap between the view's position and the raw screen touch, so the move
                // below can keep the view at the same spot under the finger.
                offsetX = getX() - motionEvent.getRawX();
                offsetY = getY() - motionEvent.getRawY();
                this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                this.touchReleased = false;
                this.touchState = this.touchIdle;
                this.lastEvent = null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.touchState == this.touchIdle) {
                    motionEvent.getX();
                    motionEvent.getY();
                }
                this.touchReleased = true;
                this.touchState = 0;
                this.lastEvent = null;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                this.oldDist = spacing(motionEvent);
                // A second finger closer than 10 px does not start zooming, but the pointer
                // positions and angle are still recorded.
                if (this.oldDist > 10.0f) {
                    this.midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
                    this.pivotX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
                    this.pivotY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
                    this.touchState = this.touchZoom;
                }
                (this.lastEvent = new float[4])[0] = motionEvent.getX(0);
                this.lastEvent[1] = motionEvent.getX(1);
                this.lastEvent[2] = motionEvent.getY(0);
                this.lastEvent[3] = motionEvent.getY(1);
                // Angle in degrees of the line from the second pointer to the first.
                this.rotation = (float)Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                this.touchState = 0;
                this.lastEvent = null;
                break;
            }
            case MotionEvent.ACTION_OUTSIDE: {
                this.touchReleased = true;
                this.touchState = 0;
                this.lastEvent = null;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only a two-finger gesture that began far enough apart scales and moves the view;
                // single-finger moves skip this block.
                if (!this.touchReleased && this.touchState == this.touchZoom && motionEvent.getPointerCount() == 2) {
                    final float spacing = spacing(motionEvent);
                    if (spacing > 10.0f) {
                        // The ratio is taken against the spacing of the previous move, so the
                        // moves add up to the finger ratio. A result below 1 is ignored, so
                        // pinching never shrinks the view below scale 1.
                        final float ratio = spacing / this.oldDist;
                        this.oldDist = spacing;
                        final float scaleX = this.getScaleX() * ratio;
                        if (scaleX >= 1.0f) {
                            setPivotX(this.pivotX);
                            setPivotY(this.pivotY);
                            setScaleX(scaleX);
                            setScaleY(scaleX);
                            Log.i("BBC", "scale: " + scaleX);
                        }
                    }
                    // Moves the view with no animation so it follows the first pointer. Example:
                    // view x 0 and raw x 100 at down give offset -100; raw x 150 then puts the
                    // view at x 50.
                    animate().x(motionEvent.getRawX()+this.offsetX).y(motionEvent.getRawY()+this.offsetY).setDuration(0L).start();

                    final float averageScale = (this.getScaleX() + this.getScaleY()) / 2;
                    // Example: scale 2.6 gives zoomFactor 2 and, with copyStrokeWidth 70, a
                    // strokeWidth of 35 for the next stroke.
                    this.zoomFactor = (int)averageScale;
                    this.strokeWidth = this.copyStrokeWidth / (int)averageScale;
                }
                break;
            }
        }
        // Map the touch point into image coordinates.
        final float[] values = new float[9];
        // values[0] and values[4] are the x and y scale, values[2] and values[5] the translation.
        // Example: scale 2 and translation 10 map touch x 50 to image x 20.
        this.matrixx.getValues(values);
        float imageX = (motionEvent.getX() - values[2]) / values[0];
        float imgY = (motionEvent.getY() - values[5]) / values[4];
        // A touch outside the image ends the path and returns false. On a DOWN event this makes
        // the view receive no more events for that gesture, although the zoom state above was
        // already updated.
        // A lift (UP) outside still goes on to end the gesture below.
        if ((imageX < 0.0f || imageX > this.bitmapWidth || imgY < 0.0f || imgY > this.bitmapHeight) && action != MotionEvent.ACTION_UP) {
            final CropListener listener = this.listener;
            if (listener != null) {
                listener.onPathEnd();
            }
            return false;
        }
        // cropFlag is handed to onZoomedImage. It becomes true in the top-left 200x200 corner and
        // false in the top-right one, and is otherwise kept. The x and y are divided by
        // zoomFactor, but bitmapWidth - 200 is not. Example: zoomFactor 2 and image x 300 gives
        // 150, so the touch counts as top-left.
        if (imageX / this.zoomFactor < 200.0f && imgY / this.zoomFactor < 200.0f) {
            this.cropFlag = true;
        }
        if (imageX / this.zoomFactor > this.bitmapWidth - 200 && imgY / this.zoomFactor < 200.0f) {
            this.cropFlag = false;
        }
        Log.i("BBC", "x is: " + imageX + " and x/zoom factor is: " + imageX / this.zoomFactor + " and bitmapWidth-200 is: " + (this.bitmapWidth - 200));

        // The enclosing check means at least one mode is on, so the DOWN branch always pushes a
        // stroke.
        if (this.normalMode || this.eraserMode || this.fillMode) {
            switch (action) {
                default: {
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger drops the stroke the first finger just started, so a pinch
                    // leaves no mark. pointerDown stays set until the final lift, so the remaining
                    // finger draws nothing until then, because POINTER_UP is not handled here.
                    this.pointerDown = true;
                    if (!strokes.isEmpty()) {
                        strokes.pop();
                    }
                    Log.i("BBC", "ACTION_POINTER_DOWN");
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Tells the listener false while the touch is within 10 px of an image edge
                    // and true otherwise.
                    if (imageX < 10 || imgY < 10 || imgY > (bitmapHeight - 10)|| imageX > (bitmapWidth - 10)) {
                        if (this.listener != null) {
                            this.listener.onStrokesChanged(false, strokes);
                        }
                    } else {
                        if (this.listener != null) {
                            this.listener.onStrokesChanged(true, strokes);
                        }
                    }
                    if (!pointerDown) {
                        final float dx = Math.abs(imageX - lastX);
                        final float dy = Math.abs(imgY - lastY);
                        // Moves under 4 px on both axes add no point but still redraw and refresh
                        // the preview. Otherwise the previous point becomes the control point and
                        // the midpoint the end. Example: last (100,100) and new (110,100) curve to
                        // (105,100).
                        if (dx >= 4.0f || dy >= 4.0f) {
                            final Path currentPath = this.currentPath;
                            currentPath.quadTo(lastX, lastY, (lastX + imageX) / 2, (lastY + imgY) / 2);
                            lastX = imageX;
                            lastY = imgY;
                        }
                        this.invalidate();
                        try {
                            this.cropZoomedImage((int)imageX, (int)imgY);
                        }
                        catch (Exception ex) {
                            Log.i("Exception", "onTouchEvent: ");
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE: {
                    if (!pointerDown) {
                        // The quadratic segments end at midpoints, so this line reaches the last
                        // accepted point.
                        this.currentPath.lineTo(lastX, lastY);
                        if (eraserMode && !strokes.isEmpty()) {
                            // In eraser mode the finished stroke is marked as fill, so onDraw
                            // paints it as a filled area unless its isEraser flag is set.
                            strokes.peek().isFill = true;
                        }
                        this.invalidate();
                    }
                    if (this.listener != null) {
                        this.listener.onStrokesChanged(false, strokes);
                    }
                    if (this.listener != null) {
                        // onPathEnd is also sent when a touch leaves the image, so the listener
                        // can get it more than once per gesture.
                        this.listener.onPathEnd();
                    }
                    pointerDown = false;
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    Log.i("BBC", "ACTION_DOWN");
                    if (!pointerDown) {
                        final Path path = new Path();
                        this.currentPath = path;
                        // The active mode decides the kind of stroke that is recorded.
                        if (fillMode) {
                            strokes.push(new StrokePath(this.strokeWidth, path, true, true));
                        }
                        else if (eraserMode) {
                            strokes.push(new StrokePath(5, path, false, true));
                        }
                        else if (normalMode) {
                            strokes.push(new StrokePath(this.strokeWidth, path, false, true));
                        }
                        // Empties redoStrokes each time a new stroke starts.
                        redoStrokes.removeAll(redoStrokes);
                        if (this.listener != null) {
                            this.listener.onDrawStart();
                        }
                        if (this.listener != null) {
                            this.listener.onPathStart();
                        }

                        // Clearing and moving the shared Path starts the pushed stroke at the
                        // touch point; lastX and lastY become the first control point for the
                        // moves that follow.
                        this.currentPath.reset();
                        this.currentPath.moveTo(imageX, imgY);
                        imageX = this.lastX = imageX;
                        imgY = (this.lastY = imgY);
                        if (this.listener != null) {
                            this.listener.onStrokesChanged(true, strokes);
                        }
                        this.invalidate();
                    }
                    break;
                }
            }
            // Every event inside the image is consumed, including the ones the mode switch
            // ignores.
            return true;
        }
        return true;
    }


    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // Keeps the image so onDraw's null check passes. After the next draw this field holds the
        // stroke layer, not this image.
        this.bitmap = bm;
        invalidate();
    }

    public final void setZoomfactor(final int zoomFactor) {
        // Replaced by the next pinch move, which recomputes it from the view scale.
        this.zoomFactor = zoomFactor;
    }

    public final int getZoomfactor() {
        return this.zoomFactor;
    }

    public final void setCopyStrokeWidth(final int copyStrokeWidth) {
        // Only affects strokeWidth at the next pinch move; strokes already recorded keep their
        // width.
        this.copyStrokeWidth = copyStrokeWidth;
    }

    public final int getCopyStrokeWidth() {
        return this.copyStrokeWidth;
    }

    public final void setOldDist(final float oldDist) {
        // Baseline for the next pinch ratio; a value of 0 or near it would make the first ratio
        // huge.
        this.oldDist = oldDist;
    }

    public final float getOldDist() {
        return this.oldDist;
    }

    public final void setNewRot(final float newRot) {
        this.newRot = newRot;
    }

    public final float getNewRot() {
        return this.newRot;
    }

    public final void setLastEvent(final float[] lastEvent) {
        this.lastEvent = lastEvent;
    }

    public final float[] getLastEvent() {
        return this.lastEvent;
    }

    public final void setPointerAngle(final float rotation) {
        this.rotation = rotation;
    }

    public final float getPointerAngle() {
        return this.rotation;
    }

    public final void setCounter(final int counter) {
        this.counter = counter;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final void setMatrixx(final Matrix matrixx) {
        // Used only to map touches to image coordinates; onDraw does not apply it.
        this.matrixx = matrixx;
    }

    public final Matrix getMatrixx() {
        return this.matrixx;
    }

    public final void setDrawPaths(final boolean drawPaths) {
        // When false, onDraw paints only the image and skips the stroke layer, though strokes keep
        // being recorded.
        this.drawPaths = drawPaths;
    }

    public final boolean getDrawPaths() {
        return this.drawPaths;
    }

    public final void setOnCropListener( final  CropListener cropListener) {
        this.listener = cropListener;
    }


    public final void setStrokeWidth(final int strokeWidth) {
        // Used for the next stroke pushed in fill or normal mode; a pinch move overwrites it.
        this.strokeWidth = strokeWidth;
    }

    /**
     * On a new stroke the view calls onDrawStart, then onPathStart, then onStrokesChanged(true).
     * While moving it reports whether the touch is clear of the edges. On a lift it sends
     * onStrokesChanged(false) and onPathEnd; onZoomedImage carries the preview and cropFlag.
     */
    public interface CropListener {
        void onDrawStart();
        void onPathStart();
        void onStrokesChanged(final boolean b, final Stack<StrokePath> stack);
        void onPathEnd();
        void onZoomedImage(final Bitmap bitmap, final boolean b);

        void onReset();
    }
}
