/*
 * Shows a bitmap that can be pinch-zoomed, draws a CropOverlay on top of it, and turns the
 * overlay's on-screen rectangle into bitmap pixel coordinates. Each layout change resets the
 * overlay to the photo's screen rectangle and reapplies the stored crop mode. The crop mode either
 * snaps the crop to a fixed ratio or leaves it free. Every change to userMatrix is followed by
 * onMatrixChanged, which moves the overlay by the step between the previous and current photo
 * matrix and notifies the listener. Contrast, brightness, saturation and hue are combined into one
 * color matrix that is set as the view's color filter. handleTouch sends touches either to the
 * overlay or, during a two-finger pinch, to userMatrix.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import belradex.perfect.face.makeup.camera.magic.photo.effects.libapi.AppUtil;

public class MCropView extends ZoomImageView {


    /**
     * Notified from onMatrixChanged after each image move or zoom; it may stay null, and then
     * nothing is notified.
     */
    private ZoomImageView.CropChangeListener listener;

    public Context context = null;

    /**
     * Set to the most recently constructed instance and never cleared in this class.
     */
    public static MCropView currentView = null;


    ///////////////////////////////////////////////////////////////////////////////// Set Crop mode
    private int cropMode = 1;
    /**
     * Holds the crop rectangle in view coordinates; getCropRect maps it back to bitmap pixels.
     */
    private CropOverlay cropOverlay = new CropOverlay();
    /**
     * Reused buffer that getPhotoRect returns, so each call overwrites the rectangle an earlier
     * caller still holds.
     */
    private RectF photoRect = new RectF();

    /**
     * The defaults are neutral: contrast 0 gives scale 1 and offset 0, brightness 0 adds nothing,
     * and saturation 1 with hue 0 leaves colors unchanged.
     */
    public float contrast = 0;
    public float brightness = 0;
    public float saturation = 1;
    public float hue = 0;
    private float toneScale;
    float cropWidth;

    private float[] matrixValues = new float[4];
    float[] hueMatrixValues;


    /**
     * Photo matrix as of the last onLayoutChanged or onMatrixChanged; onMatrixChanged passes it as
     * the old matrix so the overlay moves by the difference.
     */
    private Matrix lastPhotoMatrix = null;

    public int etMode = 0;

    ///////////////////////////////////////////////////////////////////////////////// Touch
    private Matrix savedMatrix = new Matrix();
    /**
     * Set by handleTouch: 0 after release, 1 on the first finger down, 2 once a second finger
     * lands more than 10 px away; only mode 2 changes the image.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began; ACTION_MOVE divides the current distance by it to get
     * the zoom factor.
     */
    private float startSpacing = 1.0f;
    private float startRotation = 0f;
    private RectF cropBounds;

    ///////////////////////////////////////////////////////////////////////////////// Paints
    private Paint bitmapPaint;
    private Paint borderPaint;
    private Paint textPaint;

    public MCropView(Context context) {
        super(context);

        this.etMode = 0;
        this.context = context;
        currentView = this;

        // Any exception here, such as a missing drawable, is caught and printed, and the paints
        // not yet assigned stay null.
        try {
            cropOverlay.configure(0, false, true);
            cropOverlay.setOptions(true, true);
            cropOverlay.setHandleBitmaps(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_crop_height), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_crop_width));

            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setDither(true);
            bitmapPaint.setFilterBitmap(true);

            borderPaint = new Paint();
            borderPaint.setStrokeWidth(5.0f);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(Color.WHITE);

            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(26);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();

        try {
            // Stored as a copy, so it stays the baseline that the next onMatrixChanged diffs
            // against.
            lastPhotoMatrix = new Matrix(getPhotoMatrix());

            RectF photoRect = getPhotoRect();

            cropOverlay.reset();
            cropOverlay.setBounds(photoRect.left, photoRect.top, photoRect.right, photoRect.bottom);
            cropOverlay.setLimitEnabled(true);
            cropOverlay.setVisible(true);
            // Starts the crop inset by a sixth on every side: a 600x900 photo rect gives a 400x600
            // crop, inset 100 px horizontally and 150 px vertically.
            float cropTop = photoRect.top + photoRect.height() / 6f;
            cropOverlay.setCropRect(photoRect.left + photoRect.width() / 6f, cropTop, photoRect.right - photoRect.width() / 6f, photoRect.bottom - photoRect.height() / 6f);
            cropOverlay.setAspectLocked(true, false);
            // Reapplied so that a ratio chosen before the layout change is enforced on the new
            // default rectangle.
            setCropMode(cropMode);

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmap(Bitmap bitmap1) {
        setBitmap(bitmap1, true);
    }

    public void setCropMode(int cropMode1) {
        try {
            cropMode = cropMode1;

            // Height inset is height*(width/6)/width, which is a sixth of the height, so the crop
            // keeps the photo's own ratio.
            if (cropMode1 == 0) {
                RectF photoRect = getPhotoRect();
                float cropWidth = photoRect.width() / 6f;
                float cropHeight = photoRect.height() * cropWidth / photoRect.width();
                cropOverlay.setCropRect(photoRect.left + cropWidth, photoRect.top + cropHeight, photoRect.right - cropWidth, photoRect.bottom - cropHeight);
                cropOverlay.setAspectLocked(true, true);
                cropOverlay.setLabel("Original");
            } else if (cropMode1 == 2) {
                // Keeps the current top-left corner and shrinks the longer side: a 400x600 crop
                // becomes 400x400.
                RectF bounds = cropOverlay.getCropRect();
                float cropWidth = Math.min(bounds.width(), bounds.height());
                cropOverlay.setCropRect(bounds.left, bounds.top, bounds.left + cropWidth, bounds.top + cropWidth);
                cropOverlay.setAspectLocked(true, true);
                cropOverlay.setLabel("1:1");
            } else if (cropMode1 == 3) {
                getPhotoRect();
                cropBounds = cropOverlay.getCropRect();

                float cropHeight = cropBounds.height();
                // Width is derived from height at 3:4; if that exceeds the current width, height
                // is derived from width instead. A 400x600 crop gives width 450 > 400, so it
                // becomes 400x533.3 with the top-left corner fixed.
                cropWidth = (3 * cropHeight) / 4;

                if (cropWidth > cropBounds.width()) {
                    cropWidth = cropBounds.width();
                    cropHeight = (4 * cropWidth) / 3;
                }

                cropOverlay.setCropRect(cropBounds.left, cropBounds.top, cropWidth + cropBounds.left, cropBounds.top + cropHeight);
                cropOverlay.setAspectLocked(true, true);
                cropOverlay.setLabel("3:4");
            } else if (cropMode1 == 4) {
                getPhotoRect();
                cropBounds = cropOverlay.getCropRect();

                float cropHeight = cropBounds.height();
                // Same fit at 2:3 under the 4:6 label: a 500x600 crop becomes 400x600, and a
                // 400x600 crop stays as it is.
                cropWidth = (2 * cropHeight) / 3;

                if (cropWidth > cropBounds.width()) {
                    cropWidth = cropBounds.width();
                    cropHeight = (3 * cropWidth) / 2;
                }

                cropOverlay.setCropRect(cropBounds.left, cropBounds.top, cropWidth + cropBounds.left, cropBounds.top + cropHeight);
                cropOverlay.setAspectLocked(true, true);
                cropOverlay.setLabel("4:6");
            } else if (cropMode1 == 1) {
                cropOverlay.setAspectLocked(true, false);
                cropOverlay.setLabel("Free X:Y");
            }

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ZoomImageView.CropChangeListener listener1) {
        listener = listener1;
    }

    public void setEtMode(int etMode1) {
        etMode = etMode1;
    }

    public int getEtMode() {
        return etMode;
    }

    /**
     * Overall zoom in percent: a base scale of 0.5 and a user scale of 3 give 150.
     */
    public int getZoomVal() {
        return Math.round(getMatrixScale(baseMatrix) * getMatrixScale(userMatrix) * 100f);
    }

    public void setZoomVal(int val) {
        try {
            // Factor that takes the current percentage to val: at 150, a request of 300 gives 2.
            // The factor is computed before center runs and is applied around the view center.
            float desiredScale = val / (getMatrixScale(baseMatrix) * getMatrixScale(userMatrix) * 100f);

            center(true, true);
            userMatrix.postScale(desiredScale, desiredScale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(getPhotoMatrix());
            onMatrixChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    @Override
    public float getScale() {
        return super.getScale();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap1) {
        super.setImageBitmap(bitmap1);
    }

    /**
     * Maps the overlay rectangle into bitmap pixels and truncates toward zero: with the image
     * scaled 2x and shifted 100 px, view x 300 becomes pixel 100.
     */
    public Rect getCropRect() {
        RectF bounds = cropOverlay.getCropRect();
        Matrix imageMatrix = new Matrix();

        // If the photo matrix cannot be inverted, invert returns false and leaves imageMatrix as
        // identity, so the rectangle comes back in view coordinates.
        getPhotoMatrix().invert(imageMatrix);
        imageMatrix.mapRect(bounds);

        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    /**
     * Needs bitmap to be set, because its width and height are read before any mapping.
     */
    public RectF getPhotoRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = getPhotoMatrix();

        photoRect.set(0f, 0f, w, h);
        matrix.mapRect(photoRect);

        return photoRect;
    }

    /**
     * Same mapping as getPhotoRect, but into a new integer Rect with fractional edges truncated.
     */
    public Rect getBoundsRect() {
        Matrix matrix = getPhotoMatrix();
        RectF rect = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

        matrix.mapRect(rect);

        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Has to follow every change to userMatrix. The overlay shifts and scales by the step from
     * lastPhotoMatrix to the new matrix, and the stored copy then becomes the next baseline.
     */
    public void onMatrixChanged() {
        Matrix newPhotoMatrix = getPhotoMatrix();

        cropOverlay.applyMatrixChange(lastPhotoMatrix, newPhotoMatrix);
        lastPhotoMatrix = new Matrix(newPhotoMatrix);

        if (listener != null)
            listener.onCropChanged();

        invalidate();
    }

    public void setContrast(float contrast1) {
        contrast = contrast1;
        updateColorFilter();
    }

    public void setBrightness(float brightness1) {
        brightness = brightness1;
        updateColorFilter();
    }

    public void setSaturation(float saturation1) {
        saturation = saturation1;
        updateColorFilter();
    }

    public void setHueColor(float hue1) {
        hue = hue1;
        updateColorFilter();
    }

    /**
     * Hue is clamped to ±180 and mapped to radians, so 90 gives π/2 with cos 0 and sin 1; an angle
     * of exactly 0 returns the identity matrix.
     */
    public ColorMatrix getHueMatrix(float value) {
        ColorMatrix matrix = new ColorMatrix();
        float valueNew = clampValue(value, 180f) / 180f * (float) Math.PI;

        if (valueNew != 0) {
            float cosVal = (float) Math.cos(valueNew);
            float sinVal = (float) Math.sin(valueNew);

            // Only the first 20 values are read by ColorMatrix
            hueMatrixValues = new float[]{-0.213f * sinVal + (0.787f * cosVal + 0.213f), -0.715f * sinVal + (-0.715f * cosVal + 0.715f), 0.928f * sinVal + (-0.072f * cosVal + 0.072f), 0.0f, 0.0f, 0.143f * sinVal + (-0.213f * cosVal + 0.213f), 0.140f * sinVal + (0.285f * cosVal + 0.715f), -0.283f * sinVal + (-0.072f * cosVal + 0.072f), 0.0f, 0.0f, -0.787f * sinVal + (-0.213f * cosVal + 0.213f), 0.715f * sinVal + (-0.715f * cosVal + 0.715f), sinVal * 0.072f + (0.928f * cosVal + 0.072f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
            ColorMatrix cm = new ColorMatrix(hueMatrixValues);
            matrix.postConcat(cm);
        }

        return matrix;
    }

    private float clampValue(float value, float limitValue) {
        return Math.min(limitValue, Math.max(-limitValue, value));
    }

    public ColorMatrix getToneColor() {
        ColorMatrix matrix = new ColorMatrix();

        // Contrast scales each RGB channel around mid-gray: contrast 50 gives scale 1.5 and offset
        // (0.5 - 0.75)*255 = -63.75, so 127.5 maps to itself.
        float scale = contrast / 100 + 1f;
        float translate = (.5f * -scale + .5f) * 255f;

        toneScale = scale;

        float array[] = {toneScale, 0f, 0f, 0f, translate, 0f, toneScale, 0f, 0f, translate, 0f, 0f, scale, 0f, translate, 0f, 0f, 0f, 1f, 0f,};

        matrix.set(array);

        ColorMatrix cm = new ColorMatrix();
        // Brightness is added as a raw offset to R, G and B on the 0-255 scale.
        float array1[] = {1f, 0, 0, 0, brightness, 0, 1f, 0, 0, brightness, 0, 0, 1f, 0, brightness, 0, 0, 0, 1f, 0,};
        cm.set(array1);

        // postConcat applies its argument after the existing matrix, so the effective order is
        // contrast, brightness, saturation, then hue.
        matrix.postConcat(cm);

        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(saturation);
        matrix.postConcat(cm1);

        matrix.postConcat(getHueMatrix(hue));

        return matrix;
    }

    /**
     * Rebuilds the filter from all four stored values, so the setters may be called in any order.
     */
    public void updateColorFilter() {
        clearColorFilter();
        setColorFilter(new ColorMatrixColorFilter(getToneColor()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is drawn after the image so that it sits on top.
        super.onDraw(canvas);

        try {
            cropOverlay.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleTouch(MotionEvent event) {
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Saved so that pinch moves rebuild from this state instead of compounding on
                    // every event.
                    savedMatrix.set(userMatrix);
                    startPoint.set(event.getX(), event.getY());
                    cropOverlay.touchDown(event.getX(), event.getY());
                    touchMode = 1; // drag
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // On release, when getScale() is 1 or less, the image is recentered and the
                    // overlay is moved along with it.
                    if (getScale() <= 1) {
                        center(true, true);    // To Center
                        onMatrixChanged();
                    }

                    cropOverlay.touchUp();
                    touchMode = 0; // none
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger closer than 10 px does not start a pinch, and touchMode
                    // keeps its previous value.
                    startSpacing = AppUtil.spacing(event);
                    if (startSpacing > 10) {
                        savedMatrix.set(userMatrix);
                        computeMidPoint(midPoint, event);
                        touchMode = 2; // pinch
                    }
                    startRotation = AppUtil.rotation(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 2) {
                        float distance = AppUtil.spacing(event);
                        if (distance > 10f) {
                            // The factor is current spacing over starting spacing: 200 px growing
                            // to 300 px gives 1.5. It is applied around the midpoint, after
                            // shifting by the first finger's movement since ACTION_DOWN.
                            float scale = (distance / startSpacing);
                            userMatrix.set(savedMatrix);
                            userMatrix.postTranslate(event.getX(0) - startPoint.x, event.getY(0) - startPoint.y);
                            userMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            setImageMatrix(getPhotoMatrix());

                            onMatrixChanged();
                            // This break skips touchMove, so the overlay follows the fingers
                            // directly only when no pinch is in progress.
                            break;
                        }
                    }

                    cropOverlay.touchMove(event.getX(), event.getY());
                    break;
            }

            invalidate();

            if (getParent() != null)
                ((ViewGroup) getParent()).invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only on ACTION_POINTER_DOWN, so pointer index 1 exists.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }
}
