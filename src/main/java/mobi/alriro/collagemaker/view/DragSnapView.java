package mobi.alriro.collagemaker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The snap caption: a bar across the collage showing a text on a black background of adjustable
 * alpha. A finger drags it up and down; a double tap asks the SnapListener to edit it.
 */
public class DragSnapView extends TextView {
    /** Told of a double tap on the caption and of its removal. */
    public interface SnapListener {
        void doubleClick(TextView textView);

        void removeSnap();
    }

    private final GestureDetector detector;
    private SnapListener snapListener;
    private float lastY;

    public DragSnapView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setTextSize(20);
        setGravity(Gravity.CENTER);
        int pad = ScreenInfoUtil.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (snapListener != null) {
                    snapListener.doubleClick(DragSnapView.this);
                }
                return true;
            }
        });
    }

    public void setSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }

    /** Alpha 0..255 of the bar's background; the text stays opaque. */
    public void setSnapAlpha(int alpha) {
        getBackground().setAlpha(alpha);
        invalidate();
    }

    /** Drops the caption text and hides the bar. */
    public void removeSnap() {
        setText("");
        setVisibility(GONE);
        if (snapListener != null) {
            snapListener.removeSnap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The bar stays inside its parent.
            float y = getTranslationY() + event.getRawY() - lastY;
            float max = ((View) getParent()).getHeight() - getBottom();
            setTranslationY(Math.max(-getTop(), Math.min(max, y)));
        }
        lastY = event.getRawY();
        return true;
    }
}
