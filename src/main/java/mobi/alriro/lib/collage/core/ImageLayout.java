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
 */
public class ImageLayout {
    private final RectF fraction;
    private final RectF rect = new RectF();
    private final RectF drawRect = new RectF();
    private final Matrix displayMatrix = new Matrix();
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

    /** Moves the photo along with the cell when the drawn rectangle changes. */
    public void setDrawRect(RectF r) {
        if (mBitmap != null && !drawRect.isEmpty()) {
            displayMatrix.postTranslate(r.centerX() - drawRect.centerX(), r.centerY() - drawRect.centerY());
            float s = Math.max(r.width() / drawRect.width(), r.height() / drawRect.height());
            displayMatrix.postScale(s, s, r.centerX(), r.centerY());
            drawRect.set(r);
            fit();
        } else {
            drawRect.set(r);
            resetMatrix();
        }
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

    /** Shows the bitmap filling the cell. Null only detaches the bitmap and keeps the matrix. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            zoom = minZoom = 1f;
            maxZoom = 4f;
            resetMatrix();
        }
        refresh();
    }

    /** Shows the bitmap placed by the given matrix, with the zoom range min..max. */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float min, float max) {
        mBitmap = bitmap;
        displayMatrix.set(matrix);
        minZoom = min;
        maxZoom = max;
        fit();
        refresh();
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    /** Scales the photo about the cell's centre, by -1 to flip it. */
    public void postScale(float sx, float sy) {
        displayMatrix.postScale(sx, sy, drawRect.centerX(), drawRect.centerY());
        fit();
        refresh();
    }

    public void postRotate(float degrees) {
        displayMatrix.postRotate(degrees, drawRect.centerX(), drawRect.centerY());
        fit();
        refresh();
    }

    /** Zooms by the factor, within the zoom range. */
    public void zoom(float factor) {
        float z = Math.max(minZoom, Math.min(maxZoom, zoom * factor));
        postScale(z / zoom, z / zoom);
        zoom = z;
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

    private void resetMatrix() {
        displayMatrix.reset();
        if (mBitmap == null || drawRect.isEmpty()) {
            return;
        }
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float s = Math.max(drawRect.width() / w, drawRect.height() / h);
        displayMatrix.setScale(s, s);
        displayMatrix.postTranslate(drawRect.centerX() - w * s / 2, drawRect.centerY() - h * s / 2);
    }

    /** Scales up and moves the photo so it covers the whole cell. */
    private void fit() {
        if (mBitmap == null || drawRect.isEmpty()) {
            return;
        }
        RectF b = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        displayMatrix.mapRect(b);
        float s = Math.max(drawRect.width() / b.width(), drawRect.height() / b.height());
        if (s > 1f) {
            displayMatrix.postScale(s, s, drawRect.centerX(), drawRect.centerY());
            b.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            displayMatrix.mapRect(b);
        }
        float dx = b.left > drawRect.left ? drawRect.left - b.left : b.right < drawRect.right ? drawRect.right - b.right : 0;
        float dy = b.top > drawRect.top ? drawRect.top - b.top : b.bottom < drawRect.bottom ? drawRect.bottom - b.bottom : 0;
        displayMatrix.postTranslate(dx, dy);
    }
}
