package mobi.alriro.collagemaker.shadow;

import android.graphics.Canvas;

/**
 * Contract for something that draws a shadow for an image of a given size and offset.
 */
public interface Shadow {

    /**
     * @param parameter     shadow的相关参数
     * @param drawWidth     被画的图片的总宽度
     * @param drawHeight    被画的图片的总高度
     * @param drawOffsetX   被画的图片的起始画的X坐标
     * @param drawOffsetY   被画的图片的起始画的Y坐标
     */
    void setParameter(ZDepthParam parameter,int drawWidth,int drawHeight,int drawOffsetX,int drawOffsetY);

    /**
     * Draws onto the canvas, using the values given by setParameter.
     */
    void onDraw(Canvas canvas);
}
