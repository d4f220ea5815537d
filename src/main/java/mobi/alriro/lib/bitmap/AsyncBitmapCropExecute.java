/*
 * Builds a crop task, gives it the photo, size and listener, then executes it, so the result
 * arrives on the main thread.
 */
package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.net.Uri;

/**
 * Starts an AsyncBitmapCrop23 in one call.
 */
public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(Context context, Uri uri, int size, OnBitmapCropListener listener) {
        AsyncBitmapCrop23 crop = new AsyncBitmapCrop23();
        crop.setData(context, uri, size);
        crop.setOnBitmapCropListener(listener);
        crop.execute();
    }
}
