/*
 * Layout and bitmap changes both lead to initializeView, which fits the bitmap, places the crop
 * frame and notifies observers only once a bitmap and a positive drawing area are both present. A
 * touch first tries to take a corner, or in the free ratio an edge, of the frame; when it takes
 * neither, the events go to the pinch, tap and move detectors of a CropTouchHandler, which is
 * given this view through CropHost. When such a gesture ends, the bitmap is scaled and shifted
 * back under the frame. Each release notifies the frame observer, and getCroppedData maps the
 * frame back through the inverted matrix to cut the bitmap.
 */
package com.bramerel.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bramerel.crop.main.CroppyTheme;
import com.bramerel.crop.model.AspectRatio;
import com.bramerel.crop.util.model.Corner;
import com.bramerel.crop.util.model.Edge;

import app.crop2.CropTouchHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a bitmap under a crop frame. The frame is resized by dragging its corners (and its edges
 * when the ratio is free); the bitmap is moved, pinched and double-tap zoomed under it.
 * cropRect is in view coordinates, bitmapRect in bitmap coordinates, bitmapMatrix maps the second
 * onto the first.
 */
public final class CropView extends View {

    /**
     * Maps bitmap pixels to view pixels, the margin offset included; it is public and reachable
     * from the touch handler through CropHost.
     */
    public final Matrix bitmapMatrix = new Matrix();
    /**
     * Kept inside the shown bitmap and the view by moveCorner and moveEdge.
     */
    public final RectF cropRect = new RectF();
    public final RectF bitmapRect = new RectF();
    /**
     * The view's size less a margin on each side; zero until the first layout. A 1080 px wide view
     * at density 3 has a 48 px margin and a viewWidth of 984.
     */
    public float viewWidth;
    public float viewHeight;
    public final float marginInPixelSize;

    /**
     * Half the side of a corner's or edge's hit box (24 dp), and also the length of the drawn
     * corner marks. minCropSize is twice this, so at the smallest frame two corners' hit boxes
     * just meet.
     */
    private final float touchThreshold;
    private final float minCropSize;
    /**
     * A multiple of the fit scale, not an absolute scale.
     */
    private final float maxZoom = 15f;

    /**
     * Null until setBitmap; until then touches are refused and nothing is drawn.
     */
    private Bitmap bitmap;
    private AspectRatio aspectRatio = AspectRatio.ASPECT_FREE;
    private Function0<Unit> onInitialized;
    private Function0<Unit> observeCropRectOnOriginalBitmapChanged;

    private final CropTouchHandler touchHandler;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel; at most one of the two is not NONE, since an
     * edge is looked for only when no corner was hit.
     */
    private Corner touchCorner = Corner.NONE;
    private Edge touchEdge = Edge.NONE;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        marginInPixelSize = 16f * density;
        touchThreshold = 24f * density;
        minCropSize = 2f * touchThreshold;
        // Black at an alpha of 160 out of 255.
        maskPaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(1.5f * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.argb(140, 255, 255, 255));
        gridPaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(3f * density);
        touchHandler = new CropTouchHandler(context, new CropHost(this));
    }

    public void setOnInitialized(Function0<Unit> onInitialized) {
        this.onInitialized = onInitialized;
    }

    public void setObserveCropRectOnOriginalBitmapChanged(Function0<Unit> observer) {
        this.observeCropRectOnOriginalBitmapChanged = observer;
    }

    public void setTheme(CroppyTheme theme) {
        cornerPaint.setColor(ContextCompat.getColor(getContext(), theme.getAccentColor()));
        invalidate();
    }

    /**
     * Sets bitmapRect to the bitmap's size. Before the first layout initializeView does nothing,
     * and onSizeChanged finishes the set-up later; after it, the zoom, pan and frame are all
     * reset.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapRect.set(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        initializeView();
    }

    /**
     * Before layout or without a bitmap only the ratio is stored for initializeView to use.
     * Otherwise the zoom and pan are dropped and the frame is rebuilt, but onInitialized is not
     * called.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (bitmap != null && viewWidth > 0f && viewHeight > 0f) {
            fitBitmap();
            initCropRect();
            notifyCropRectChanged();
            invalidate();
        }
    }

    /** The crop frame in the bitmap's own pixels. */
    public RectF getCropSizeOriginal() {
        // cropRect is mapped back through the inverse of bitmapMatrix. At scale 0.5 with an offset
        // of 48, a frame left edge at 148 maps to (148 − 48) / 0.5 = 200 bitmap pixels.
        RectF original = new RectF();
        Matrix inverted = new Matrix();
        bitmapMatrix.invert(inverted);
        inverted.mapRect(original, cropRect);
        return original;
    }

    /** The part of the bitmap inside the crop frame. */
    public CroppedBitmapData getCroppedData() {
        if (bitmap == null) {
            return new CroppedBitmapData(null);
        }
        RectF original = getCropSizeOriginal();
        // Rounded and clipped to the bitmap, so a frame reaching past the bitmap is cut to it; an
        // empty result gives CroppedBitmapData(null).
        int left = Math.max(0, Math.round(original.left));
        int top = Math.max(0, Math.round(original.top));
        int right = Math.min(bitmap.getWidth(), Math.round(original.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(original.bottom));
        if (right - left <= 0 || bottom - top <= 0) {
            return new CroppedBitmapData(null);
        }
        return new CroppedBitmapData(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
    }

    public void notifyCropRectChanged() {
        if (observeCropRectOnOriginalBitmapChanged != null) {
            observeCropRectOnOriginalBitmapChanged.invoke();
        }
    }

    /** True when scaling the bitmap by scaleFactor would zoom past the limit. */
    public boolean isBitmapScaleExceedMaxLimit(float scaleFactor) {
        if (bitmap == null) {
            return true;
        }
        // The same fit scale as fitBitmap, with MSCALE_X read as the current scale. At a fit scale
        // of 0.5 the limit is 7.5, so a current 6 times a factor of 1.3 (7.8) exceeds it.
        float fitScale = Math.min(viewWidth / bitmapRect.width(), viewHeight / bitmapRect.height());
        float[] values = new float[9];
        bitmapMatrix.getValues(values);
        return values[Matrix.MSCALE_X] * scaleFactor > fitScale * maxZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w and h are the whole view; the margin is taken off both sides.
        viewWidth = w - 2f * marginInPixelSize;
        viewHeight = h - 2f * marginInPixelSize;
        initializeView();
    }

    private void initializeView() {
        if (bitmap == null || viewWidth <= 0f || viewHeight <= 0f) {
            return;
        }
        // The frame is derived from the shown bitmap, so the bitmap must be fitted first;
        // onInitialized runs before the frame observer.
        fitBitmap();
        initCropRect();
        if (onInitialized != null) {
            onInitialized.invoke();
        }
        notifyCropRectChanged();
        invalidate();
    }

    /** Scales the bitmap to fit the view and centres it. */
    private void fitBitmap() {
        // A 2000 × 1000 bitmap in 984 × 1500 gives min(0.492, 1.5) = 0.492 and a shown size of 984
        // × 492, moved right by 48 and down by (1500 − 492) / 2 + 48 = 552.
        float scale = Math.min(viewWidth / bitmapRect.width(), viewHeight / bitmapRect.height());
        bitmapMatrix.setScale(scale, scale);
        bitmapMatrix.postTranslate(
                (viewWidth - bitmapRect.width() * scale) / 2f + marginInPixelSize,
                (viewHeight - bitmapRect.height() * scale) / 2f + marginInPixelSize);
    }

    /** The largest frame of the current ratio inside the shown bitmap, centred. */
    private void initCropRect() {
        // The free ratio takes the whole shown bitmap as the frame.
        RectF shown = shownBitmapRect();
        if (aspectRatio == AspectRatio.ASPECT_FREE) {
            cropRect.set(shown);
            return;
        }
        // The full width is tried first and the height second. For 1:1 in a 984 × 492 image the
        // height of 984 is too tall, so the frame becomes 492 × 492, centred.
        float ratio = aspectRatio.getWidthRatio() / aspectRatio.getHeightRatio();
        float width = shown.width();
        float height = width / ratio;
        if (height > shown.height()) {
            height = shown.height();
            width = height * ratio;
        }
        float cx = shown.centerX();
        float cy = shown.centerY();
        cropRect.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
    }

    private RectF shownBitmapRect() {
        RectF shown = new RectF();
        bitmapMatrix.mapRect(shown, bitmapRect);
        return shown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchCorner = cornerAt(event.getX(), event.getY());
                // Edges can be dragged only in the free ratio, and a corner takes priority over an
                // edge.
                touchEdge = touchCorner == Corner.NONE && aspectRatio == AspectRatio.ASPECT_FREE
                        ? edgeAt(event.getX(), event.getY()) : Edge.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchCorner != Corner.NONE) {
                    moveCorner(event.getX(), event.getY());
                } else if (touchEdge != Edge.NONE) {
                    moveEdge(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that held no part of the frame moved the bitmap, so only then is
                // the bitmap settled; observers are notified on every release.
                if (touchCorner == Corner.NONE && touchEdge == Edge.NONE) {
                    settleBitmap();
                }
                touchCorner = Corner.NONE;
                touchEdge = Edge.NONE;
                notifyCropRectChanged();
                break;
            default:
                break;
        }
        // The frame fields are already cleared on up, so the detectors also receive the final up
        // of a frame drag. The move detector is skipped while a pinch is in progress.
        if (touchCorner == Corner.NONE && touchEdge == Edge.NONE) {
            touchHandler.getScaleDetector().onTouchEvent(event);
            touchHandler.getTapDetector().onTouchEvent(event);
            if (!touchHandler.getScaleDetector().isInProgress()) {
                touchHandler.getMoveDetector().onTouchEvent(event);
            }
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private Corner cornerAt(float x, float y) {
        // Checked in this order, so where two corners' hit boxes meet the earlier corner wins.
        if (near(x, y, cropRect.left, cropRect.top)) return Corner.TOP_LEFT;
        if (near(x, y, cropRect.right, cropRect.top)) return Corner.TOP_RIGHT;
        if (near(x, y, cropRect.left, cropRect.bottom)) return Corner.BOTTOM_LEFT;
        if (near(x, y, cropRect.right, cropRect.bottom)) return Corner.BOTTOM_RIGHT;
        return Corner.NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchThreshold && Math.abs(y - py) <= touchThreshold;
    }

    private Edge edgeAt(float x, float y) {
        // An edge is hit only between the frame's two other edges, so points beyond the corners
        // are left to cornerAt.
        boolean inX = x > cropRect.left && x < cropRect.right;
        boolean inY = y > cropRect.top && y < cropRect.bottom;
        if (inY && Math.abs(x - cropRect.left) <= touchThreshold) return Edge.LEFT;
        if (inY && Math.abs(x - cropRect.right) <= touchThreshold) return Edge.RIGHT;
        if (inX && Math.abs(y - cropRect.top) <= touchThreshold) return Edge.TOP;
        if (inX && Math.abs(y - cropRect.bottom) <= touchThreshold) return Edge.BOTTOM;
        return Edge.NONE;
    }

    /** Moves the touched corner, keeping the opposite one fixed, the ratio and the bitmap bounds. */
    private void moveCorner(float x, float y) {
        RectF shown = shownBitmapRect();
        boolean left = touchCorner == Corner.TOP_LEFT || touchCorner == Corner.BOTTOM_LEFT;
        boolean top = touchCorner == Corner.TOP_LEFT || touchCorner == Corner.TOP_RIGHT;
        // The opposite corner stays fixed. The frame is always placed on the held corner's side of
        // it, so dragging past the anchor does not flip the frame.
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        // The limit is the shown bitmap's edge or the view's own edge (0 or getWidth, not the
        // margin), whichever is nearer the anchor.
        float maxWidth = left ? anchorX - Math.max(shown.left, 0f) : Math.min(shown.right, getWidth()) - anchorX;
        float maxHeight = top ? anchorY - Math.max(shown.top, 0f) : Math.min(shown.bottom, getHeight()) - anchorY;
        // Clamped to minCropSize first and then to the limit, so when less than minCropSize is
        // left the limit wins.
        float width = Math.min(Math.max(Math.abs(x - anchorX), minCropSize), maxWidth);
        float height = Math.min(Math.max(Math.abs(y - anchorY), minCropSize), maxHeight);
        if (aspectRatio != AspectRatio.ASPECT_FREE) {
            float ratio = aspectRatio.getWidthRatio() / aspectRatio.getHeightRatio();
            // In a fixed ratio the height comes from the width and the vertical drag is ignored.
            // For 16:9 a width of 400 gives 225; with only 200 available the height is 200 and the
            // width becomes 355.6.
            height = width / ratio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratio;
            }
        }
        cropRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }

    /** Moves the touched edge within the bitmap bounds (free ratio only). */
    private void moveEdge(float x, float y) {
        RectF shown = shownBitmapRect();
        if (touchEdge == Edge.LEFT) {
            // Each edge stops at the bitmap or view edge and stays at least minCropSize from the
            // opposite edge; a left edge dragged to x = 10 with the bitmap shown from 48 stops at
            // 48.
            cropRect.left = Math.min(Math.max(x, Math.max(shown.left, 0f)), cropRect.right - minCropSize);
        } else if (touchEdge == Edge.RIGHT) {
            cropRect.right = Math.max(Math.min(x, Math.min(shown.right, getWidth())), cropRect.left + minCropSize);
        } else if (touchEdge == Edge.TOP) {
            cropRect.top = Math.min(Math.max(y, Math.max(shown.top, 0f)), cropRect.bottom - minCropSize);
        } else if (touchEdge == Edge.BOTTOM) {
            cropRect.bottom = Math.max(Math.min(y, Math.min(shown.bottom, getHeight())), cropRect.top + minCropSize);
        }
    }

    /** After a move or pinch, scales and shifts the bitmap so that it covers the crop frame again. */
    private void settleBitmap() {
        RectF shown = shownBitmapRect();
        // Scaling by the larger ratio, about the frame's centre, covers both sides at once: a 400
        // × 300 bitmap under a 500 × 300 frame is scaled by 1.25.
        if (shown.width() < cropRect.width() || shown.height() < cropRect.height()) {
            float scale = Math.max(cropRect.width() / shown.width(), cropRect.height() / shown.height());
            bitmapMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            shown = shownBitmapRect();
        }
        float dx = 0f;
        float dy = 0f;
        // Once the bitmap covers the frame, at most one side per axis can fall short, so each axis
        // needs a single shift.
        if (shown.left > cropRect.left) dx = cropRect.left - shown.left;
        if (shown.right < cropRect.right) dx = cropRect.right - shown.right;
        if (shown.top > cropRect.top) dy = cropRect.top - shown.top;
        if (shown.bottom < cropRect.bottom) dy = cropRect.bottom - shown.bottom;
        bitmapMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        float w = getWidth();
        float h = getHeight();
        // The top and bottom bands run the full width and the side bands only span the frame's
        // height, so no area is darkened twice.
        canvas.drawRect(0f, 0f, w, cropRect.top, maskPaint);
        canvas.drawRect(0f, cropRect.bottom, w, h, maskPaint);
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, maskPaint);
        float thirdW = cropRect.width() / 3f;
        float thirdH = cropRect.height() / 3f;
        // Two lines in each direction, at one and two thirds of the frame.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, gridPaint);
        }
        canvas.drawRect(cropRect, framePaint);
        // The sign of each offset makes the marks run along the frame's sides from every corner.
        float len = touchThreshold;
        drawCorner(canvas, cropRect.left, cropRect.top, len, len);
        drawCorner(canvas, cropRect.right, cropRect.top, -len, len);
        drawCorner(canvas, cropRect.left, cropRect.bottom, len, -len);
        drawCorner(canvas, cropRect.right, cropRect.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }
}
