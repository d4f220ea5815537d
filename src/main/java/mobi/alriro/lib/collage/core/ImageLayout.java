package mobi.alriro.lib.collage.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * One cell of a collage: its place (a fraction of the collage, and in px), the photo shown in it
 * with the matrix that maps the photo onto the cell, the photo's original Uri and its filter.
 * The matrix is made from the cell, the photo's size and the user's turn, flip and zoom, so the
 * photo covers the cell, centred, however often the cell or the photo changes.
 */
public class ImageLayout {
    private final RectF fraction;
    private final RectF rect = new RectF();
    private final RectF drawRect = new RectF();
    private final Matrix displayMatrix = new Matrix();
    /** The user's turns and flips, about the photo's centre. */
    private final Matrix turn = new Matrix();
    private Bitmap mBitmap;
    private Uri oriImageUri;
    private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
    private float zoom = 1f, minZoom = 1f, maxZoom = 4f;
    private boolean circle;
    private View view;

    public ImageLayout(RectF fraction) {
        this.fraction = fraction;
    }

    /** Places the cell in a collage of the given size in px. */
    public void setSize(int width, int height) {
        rect.set(fraction.left * width, fraction.top * height, fraction.right * width, fraction.bottom * height);
    }

    /** The cell in the collage, in px, before padding. */
    public RectF getRect() {
        return rect;
    }

    /** The cell as a fraction of the collage, as the template gives it. */
    public RectF getFraction() {
        return fraction;
    }

    /** The cell as drawn, after padding. */
    public RectF getDrawRect() {
        return drawRect;
    }

    /** Places the photo again in the drawn rectangle, keeping its turn, flip and zoom. */
    public void setDrawRect(RectF r) {
        drawRect.set(r);
        place();
    }

    /** Edge length a photo is cropped to for this cell: its shorter side must cover the cell. */
    public int getImageSize() {
        return Math.max(1, (int) Math.max(rect.width(), rect.height()));
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri uri) {
        oriImageUri = uri;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(GPUFilterType type) {
        gpuFilterType = type;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Shows the bitmap filling the cell, unturned and unzoomed. Null only detaches the bitmap and
     * keeps the matrix.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            zoom = minZoom = 1f;
            maxZoom = 4f;
            turn.reset();
            place();
        }
        refresh();
    }

    /**
     * Shows the bitmap with the turn and flip of the given matrix (such as this cell's display
     * matrix, whatever bitmap it was made for) and the cell's zoom, within the zoom range min..max.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float min, float max) {
        mBitmap = bitmap;
        float[] v = new float[9];
        matrix.getValues(v);
        float k = (float) Math.sqrt(Math.abs(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_Y] - v[Matrix.MSKEW_X] * v[Matrix.MSKEW_Y]));
        turn.setValues(new float[]{v[Matrix.MSCALE_X] / k, v[Matrix.MSKEW_X] / k, 0, v[Matrix.MSKEW_Y] / k, v[Matrix.MSCALE_Y] / k, 0, 0, 0, 1});
        minZoom = min;
        maxZoom = max;
        zoom = Math.max(min, Math.min(max, zoom));
        place();
        refresh();
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    /** Flips the photo about the cell's centre: -1 flips that axis. */
    public void postScale(float sx, float sy) {
        turn.postScale(sx, sy);
        place();
        refresh();
    }

    public void postRotate(float degrees) {
        turn.postRotate(degrees);
        place();
        refresh();
    }

    /** Zooms by the factor, within the zoom range. */
    public void zoom(float factor) {
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom * factor));
        place();
        refresh();
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        refresh();
    }

    /** The view redrawn when the cell changes. */
    public void setView(View view) {
        this.view = view;
    }

    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    private void refresh() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Turns the photo about its centre, then scales it by zoom over the cover scale, centred in the cell. */
    private void place() {
        displayMatrix.reset();
        if (mBitmap == null || drawRect.isEmpty()) {
            return;
        }
        RectF b = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        displayMatrix.setTranslate(-b.centerX(), -b.centerY());
        displayMatrix.postConcat(turn);
        displayMatrix.mapRect(b);
        float s = zoom * Math.max(drawRect.width() / b.width(), drawRect.height() / b.height());
        displayMatrix.postScale(s, s);
        displayMatrix.postTranslate(drawRect.centerX(), drawRect.centerY());
    }
}
