/*
 * Starts one AsyncMultiBitmapsCrop over the given photos at one crop size; the cropped bitmaps
 * come back through the listener, not as a return value.
 */
package mobi.alriro.collagemaker.utils;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import mobi.alriro.lib.bitmap.multi.AsyncMultiBitmapsCrop;

/**
 * Crops the photos for the template-strip thumbnails in the background.
 */
public class SampleAsyncMultiBitmapCrop {

    public static void AsyncMutiBitmapCropExecute(Context context, List<Uri> uris, int cropSize,
                                                  AsyncMultiBitmapsCrop.OnMultiBitmapCropListener listener) {
        new AsyncMultiBitmapsCrop(context, uris, cropSize, listener).execute();
    }
}
