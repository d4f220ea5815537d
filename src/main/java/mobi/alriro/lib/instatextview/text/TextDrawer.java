package mobi.alriro.lib.instatextview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * A text sticker: holds a text and the point it is centred on, and draws it.
 */
public class TextDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float x, y;

    /** A new text is centred on (0, 0) until it is moved. */
    public TextDrawer(Context context, String text) {
        this.text = text;
        paint.setTextSize(ScreenInfoUtil.dip2px(context, 36));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /** The box the text takes around its centre. */
    public RectF getRect() {
        float half = paint.measureText(text) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = (fm.descent - fm.ascent) / 2;
        return new RectF(x - half, y - h, x + half, y + h);
    }

    public void draw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
    }
}
