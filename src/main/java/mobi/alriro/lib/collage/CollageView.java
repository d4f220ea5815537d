package mobi.alriro.lib.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import mobi.alriro.collagemaker.shadow.Shadow;
import mobi.alriro.collagemaker.shadow.ZDepthParam;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.create.LayoutPuzzle;

/**
 * Draws a LayoutPuzzle's cells over the view's background: each photo in its cell after padding,
 * with round corners or as a circle, optionally over a shadow. A tap selects a cell.
 */
public class CollageView extends View {

    public interface SelectedEditListener {
        void onSelectEdit(boolean select);
    }

    private LayoutPuzzle puzzle;
    private float padding, round;
    private boolean outerPadding;
    private Shadow shadow;
    private ZDepthParam shadowParam;
    private ImageLayout selected;
    private boolean showSelection = true;
    private SelectedEditListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageView(Context context) {
        super(context);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4);
        selectPaint.setColor(0xFFFF4081);
    }

    /** Shows a puzzle; its size and cells are placed by the next setStyle. */
    public void setPuzzle(LayoutPuzzle puzzle) {
        this.puzzle = puzzle;
        selected = null;
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.setView(this);
        }
    }

    /**
     * Padding in px between cells (half on each side of an inner edge), also along the outer edge
     * when outerPadding; round is the corner radius over the cell's shorter side; no shadow when null.
     */
    public void setStyle(float padding, boolean outerPadding, float round, Shadow shadow, ZDepthParam shadowParam) {
        this.padding = padding;
        this.outerPadding = outerPadding;
        this.round = round;
        this.shadow = shadow;
        this.shadowParam = shadowParam;
        if (puzzle != null) {
            float outer = outerPadding ? padding : 0, inner = padding / 2;
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                RectF f = layout.getFraction(), r = new RectF(layout.getRect());
                r.left += f.left <= 0.001f ? outer : inner;
                r.top += f.top <= 0.001f ? outer : inner;
                r.right -= f.right >= 0.999f ? outer : inner;
                r.bottom -= f.bottom >= 0.999f ? outer : inner;
                layout.setDrawRect(r);
            }
        }
        invalidate();
    }

    public void setSelectedEditListener(SelectedEditListener listener) {
        this.listener = listener;
    }

    /** The selected cell, or null. */
    public ImageLayout getSelected() {
        return selected;
    }

    /** Clears the selection without telling the listener. */
    public void cancelSelect() {
        selected = null;
        invalidate();
    }

    /** Whether the selected cell is outlined (not in a rendered result). */
    public void setShowSelection(boolean show) {
        showSelection = show;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && puzzle != null) {
            ImageLayout hit = null;
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                if (layout.getDrawRect().contains(event.getX(), event.getY())) {
                    hit = layout;
                }
            }
            if (hit != null && hit != selected) {
                selected = hit;
                notifySelect(true);
            } else if (selected != null) {
                selected = null;
                notifySelect(false);
            }
            invalidate();
        }
        return true;
    }

    private void notifySelect(boolean select) {
        if (listener != null) {
            listener.onSelectEdit(select);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzle == null) {
            return;
        }
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            if (shadow != null) {
                RectF r = shape(layout);
                shadowParam.cornerRadius = radius(layout, r);
                shadow.setParameter(shadowParam, (int) r.width(), (int) r.height(), (int) r.left, (int) r.top);
                shadow.onDraw(canvas);
            }
        }
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            Bitmap bmp = layout.getmBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(layout.getDisplayMatrix());
                paint.setShader(shader);
            } else {
                paint.setShader(null);
                paint.setColor(0xFFDDDDDD);
            }
            RectF r = shape(layout);
            float radius = radius(layout, r);
            canvas.drawRoundRect(r, radius, radius, paint);
            if (layout == selected && showSelection) {
                canvas.drawRoundRect(r, radius, radius, selectPaint);
            }
        }
        paint.setShader(null);
    }

    /** The cell's drawn rectangle, or the square round its centre when it is a circle. */
    private RectF shape(ImageLayout layout) {
        RectF r = new RectF(layout.getDrawRect());
        if (layout.isCircle()) {
            float half = Math.min(r.width(), r.height()) / 2;
            r.set(r.centerX() - half, r.centerY() - half, r.centerX() + half, r.centerY() + half);
        }
        return r;
    }

    private float radius(ImageLayout layout, RectF r) {
        return Math.min(r.width(), r.height()) * (layout.isCircle() ? 0.5f : round);
    }
}
