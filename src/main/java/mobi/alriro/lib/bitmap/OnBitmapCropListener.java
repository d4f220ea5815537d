package mobi.alriro.lib.bitmap;

import android.graphics.Bitmap;

/**
 * Receives an asynchronous crop's result (null when the photo could not be read) on the main thread.
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bmp);
}
