package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * The crop box, in view coordinates, drawn over the photo. A touch near an edge resizes the box
 * from that edge, a touch inside it moves it.
 */
public class CropOverlay {

    private static final float EDGE = 30f;
    private static final float MIN_SIZE = 80f;
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

    private final RectF cropRect = new RectF();
    private final RectF bounds = new RectF();
    private boolean limitEnabled;
    private boolean visible;
    private String label;
    private Bitmap heightHandle;
    private Bitmap widthHandle;

    private int guideLines;
    private boolean guidesWhileTouching;
    private boolean dimOutside;
    private boolean showHandles;
    private boolean movable;
    private boolean resizable;
    private boolean keepRatio;

    private int edges;
    private boolean moving;
    private final RectF startRect = new RectF();
    private float startX;
    private float startY;

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlay() {
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(26);
    }

    /**
     * guideLines: lines drawn across the box each way (0 for none); guidesWhileTouching: draw them
     * only during a touch; dimOutside: dim the photo outside the box.
     */
    public void configure(int guideLines1, boolean guidesWhileTouching1, boolean dimOutside1) {
        guideLines = guideLines1;
        guidesWhileTouching = guidesWhileTouching1;
        dimOutside = dimOutside1;
    }

    /**
     * showHandles: draw the handle bitmaps; movable: a touch inside the box drags it.
     */
    public void setOptions(boolean showHandles1, boolean movable1) {
        showHandles = showHandles1;
        movable = movable1;
    }

    /**
     * heightHandle goes on the top and bottom edges, widthHandle on the left and right ones.
     */
    public void setHandleBitmaps(Bitmap heightHandle1, Bitmap widthHandle1) {
        heightHandle = heightHandle1;
        widthHandle = widthHandle1;
    }

    public void reset() {
        cropRect.setEmpty();
        bounds.setEmpty();
        label = null;
        touchUp();
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * While on, touches keep the box inside the bounds.
     */
    public void setLimitEnabled(boolean limitEnabled1) {
        limitEnabled = limitEnabled1;
    }

    public void setVisible(boolean visible1) {
        visible = visible1;
    }

    public void setCropRect(float left, float top, float right, float bottom) {
        cropRect.set(left, top, right, bottom);
    }

    /**
     * A copy: callers may map it in place.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /**
     * resizable: edges may be dragged; keepRatio: a resize keeps the box's current ratio.
     */
    public void setAspectLocked(boolean resizable1, boolean keepRatio1) {
        resizable = resizable1;
        keepRatio = keepRatio1;
    }

    public void setLabel(String label1) {
        label = label1;
    }

    /**
     * Moves the box and the bounds by the change from oldMatrix to newMatrix, so that the box stays
     * on the same part of the photo.
     */
    public void applyMatrixChange(Matrix oldMatrix, Matrix newMatrix) {
        if (oldMatrix == null)
            return;
        Matrix change = new Matrix();
        oldMatrix.invert(change);
        change.postConcat(newMatrix);
        change.mapRect(cropRect);
        change.mapRect(bounds);
    }

    public void touchDown(float x, float y) {
        touchUp();
        RectF grab = new RectF(cropRect);
        grab.inset(-EDGE, -EDGE);
        if (!grab.contains(x, y))
            return;
        if (resizable) {
            if (Math.abs(x - cropRect.left) < EDGE) edges |= LEFT;
            else if (Math.abs(x - cropRect.right) < EDGE) edges |= RIGHT;
            if (Math.abs(y - cropRect.top) < EDGE) edges |= TOP;
            else if (Math.abs(y - cropRect.bottom) < EDGE) edges |= BOTTOM;
        }
        moving = edges == 0 && movable && cropRect.contains(x, y);
        startRect.set(cropRect);
        startX = x;
        startY = y;
    }

    /**
     * A move stops at the bounds; a resize that would leave them, or go under the minimum size, is
     * not taken.
     */
    public void touchMove(float x, float y) {
        float dx = x - startX, dy = y - startY;
        RectF rect = new RectF(startRect);
        if (moving) {
            rect.offset(dx, dy);
            if (limitEnabled) {
                rect.offset(rect.left < bounds.left ? bounds.left - rect.left : Math.min(0, bounds.right - rect.right),
                        rect.top < bounds.top ? bounds.top - rect.top : Math.min(0, bounds.bottom - rect.bottom));
            }
        } else if (edges != 0) {
            if ((edges & LEFT) != 0) rect.left += dx;
            if ((edges & RIGHT) != 0) rect.right += dx;
            if ((edges & TOP) != 0) rect.top += dy;
            if ((edges & BOTTOM) != 0) rect.bottom += dy;
            if (keepRatio) {
                float ratio = startRect.width() / startRect.height();
                if ((edges & (LEFT | RIGHT)) == 0)
                    rect.right = rect.left + rect.height() * ratio;
                else if ((edges & TOP) != 0)
                    rect.top = rect.bottom - rect.width() / ratio;
                else
                    rect.bottom = rect.top + rect.width() / ratio;
            }
            if (rect.width() < MIN_SIZE || rect.height() < MIN_SIZE || limitEnabled && !bounds.contains(rect))
                return;
        } else {
            return;
        }
        cropRect.set(rect);
    }

    public void touchUp() {
        edges = 0;
        moving = false;
    }

    public void draw(Canvas canvas) {
        if (!visible)
            return;
        if (dimOutside) {
            canvas.save();
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            canvas.drawPaint(dimPaint);
            canvas.restore();
        }
        canvas.drawRect(cropRect, borderPaint);
        if (!guidesWhileTouching || edges != 0 || moving) {
            for (int i = 1; i <= guideLines; i++) {
                float x = cropRect.left + cropRect.width() * i / (guideLines + 1);
                float y = cropRect.top + cropRect.height() * i / (guideLines + 1);
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, borderPaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, borderPaint);
            }
        }
        if (showHandles) {
            drawHandle(canvas, heightHandle, cropRect.centerX(), cropRect.top);
            drawHandle(canvas, heightHandle, cropRect.centerX(), cropRect.bottom);
            drawHandle(canvas, widthHandle, cropRect.left, cropRect.centerY());
            drawHandle(canvas, widthHandle, cropRect.right, cropRect.centerY());
        }
        if (label != null)
            canvas.drawText(label, cropRect.centerX(), cropRect.centerY(), textPaint);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }
}
