package mobi.alriro.collagemaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The layer over the collage holding the stickers: bitmaps and texts (TextDrawer) that a finger
 * moves. A tap on a text asks the EditTextStickerInterface to edit it. A touch that hits no
 * sticker is left to the views below.
 */
public class StickerCanvasView extends View {
    /** A bitmap sticker and the box it is drawn into. */
    private static class BitmapSticker {
        final Bitmap bitmap;
        final RectF rect;

        BitmapSticker(Bitmap bitmap, RectF rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }

    private final List<Object> stickers = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private EditTextStickerInterface textStickerInterface;
    private Object touched;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public StickerCanvasView(Context context) {
        super(context);
    }

    public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
        this.textStickerInterface = textStickerInterface;
    }

    /** Centres the bitmap on (x, y); its longer side is brought down to 100dp at most. */
    public void addSticker(Bitmap bitmap, float x, float y) {
        float scale = Math.min(1f, ScreenInfoUtil.dip2px(getContext(), 100)
                / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        float hw = bitmap.getWidth() * scale / 2, hh = bitmap.getHeight() * scale / 2;
        stickers.add(new BitmapSticker(bitmap, new RectF(x - hw, y - hh, x + hw, y + hh)));
        invalidate();
    }

    /** Adds a new text in the middle of this view. */
    public void addText(TextDrawer textDrawer) {
        textDrawer.offset(getWidth() / 2f, getHeight() / 2f);
        stickers.add(textDrawer);
        invalidate();
    }

    private static RectF rectOf(Object sticker) {
        return sticker instanceof TextDrawer ? ((TextDrawer) sticker).getRect() : ((BitmapSticker) sticker).rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Object sticker : stickers) {
            if (sticker instanceof TextDrawer) {
                ((TextDrawer) sticker).draw(canvas);
            } else {
                canvas.drawBitmap(((BitmapSticker) sticker).bitmap, null, ((BitmapSticker) sticker).rect, bitmapPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // The topmost sticker under the finger is the one drawn last.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (rectOf(stickers.get(i)).contains(x, y)) {
                        touched = stickers.get(i);
                    }
                }
                if (touched == null) {
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved) {
                    if (touched instanceof TextDrawer) {
                        ((TextDrawer) touched).offset(x - lastX, y - lastY);
                    } else {
                        ((BitmapSticker) touched).rect.offset(x - lastX, y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && touched instanceof TextDrawer && textStickerInterface != null) {
                    textStickerInterface.editTextSticker((TextDrawer) touched);
                }
                break;
        }
        return true;
    }
}
