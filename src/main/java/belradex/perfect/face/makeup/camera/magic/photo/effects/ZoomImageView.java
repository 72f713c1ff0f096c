package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Shows a bitmap through two matrices: baseMatrix fits it in the view, centred, and userMatrix
 * carries the user's zoom and pan on top of that.
 */
public class ZoomImageView extends ImageView {

    public interface CropChangeListener {
        void onCropChanged();
    }

    protected Bitmap bitmap;
    protected Matrix baseMatrix = new Matrix();
    protected Matrix userMatrix = new Matrix();

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * resetUser drops the user's zoom and pan. The bitmap is fitted now if the view has a size,
     * otherwise once it gets one.
     */
    public void setBitmap(Bitmap bitmap1, boolean resetUser) {
        bitmap = bitmap1;
        if (resetUser)
            userMatrix.reset();
        setImageBitmap(bitmap1);
        if (getWidth() > 0 && getHeight() > 0)
            onLayoutChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null)
            onLayoutChanged();
    }

    /**
     * Fits the bitmap in the view, centred, and shows it through the photo matrix.
     */
    public void onLayoutChanged() {
        baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(getPhotoMatrix());
    }

    /**
     * baseMatrix then userMatrix, as a new Matrix.
     */
    public Matrix getPhotoMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(userMatrix);
        return matrix;
    }

    public float getMatrixScale(Matrix matrix) {
        return matrix.mapRadius(1f);
    }

    /**
     * The user's zoom: 1 means fitted.
     */
    public float getScale() {
        return getMatrixScale(userMatrix);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Moves the photo so that it is centred in the view along each axis asked.
     */
    public void center(boolean horizontal, boolean vertical) {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getPhotoMatrix().mapRect(rect);
        userMatrix.postTranslate(horizontal ? getWidth() / 2f - rect.centerX() : 0,
                vertical ? getHeight() / 2f - rect.centerY() : 0);
        setImageMatrix(getPhotoMatrix());
    }
}
