/*
 * Draws a blurred, offset, translucent black round rectangle as a shadow; setParameter must run
 * before onDraw, and it fixes the shape, colour and blur for every later draw.
 */
package mobi.alriro.collagemaker.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A soft shadow under a (round) rectangle: the shape in translucent black, blurred and offset.
 */
public class ZDepthShadow implements Shadow {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;

    @Override
    public void setParameter(ZDepthParam parameter, int drawWidth, int drawHeight, int drawOffsetX, int drawOffsetY) {
        // The shape is the drawn area moved by the shadow offset: area 0,0 to 100,100 with the
        // default offsetY of 6 becomes 0,6 to 100,106.
        rect.set(drawOffsetX, drawOffsetY, drawOffsetX + drawWidth, drawOffsetY + drawHeight);
        rect.offset(parameter.offsetX, parameter.offsetY);
        radius = parameter.cornerRadius;
        paint.setColor(Color.argb(parameter.alpha, 0, 0, 0));
        // A radius of zero or less gets no mask filter, so the shadow is hard-edged.
        paint.setMaskFilter(parameter.blurRadius > 0 ? new BlurMaskFilter(parameter.blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
