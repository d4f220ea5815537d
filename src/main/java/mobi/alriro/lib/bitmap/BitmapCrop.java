package mobi.alriro.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo (a content or file Uri) scaled down so that its shorter side is about a size.
 */
public class BitmapCrop {

    /** Returns the photo with its shorter side at most size px (smaller photos as they are), or null. */
    public static Bitmap CropItemImage(Context context, Uri uri, int size) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int shorter = Math.min(options.outWidth, options.outHeight);
            if (shorter <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (shorter / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            in = resolver.openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bmp == null) {
                return null;
            }
            float s = (float) size / Math.min(bmp.getWidth(), bmp.getHeight());
            if (s < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * s)),
                        Math.max(1, Math.round(bmp.getHeight() * s)), true);
                if (scaled != bmp) {
                    bmp.recycle();
                }
                bmp = scaled;
            }
            return bmp;
        } catch (IOException e) {
            return null;
        }
    }
}
