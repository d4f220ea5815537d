package mobi.alriro.lib.swap;

import android.graphics.Bitmap;

/**
 * A one-slot hand-over of a bitmap between screens.
 */
public class SwapBitmap {
    public static Bitmap swapIn;
}
