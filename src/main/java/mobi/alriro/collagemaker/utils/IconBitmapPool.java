package mobi.alriro.collagemaker.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.List;

import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;

/**
 * The gallery's shared thumbnail cache, keyed by photo Uri and bounded to an eighth of the heap.
 * Thumbnails are decoded off the main thread and put into the ImageView that asked, unless that
 * view has since been given another Uri. Dropped thumbnails are left to the garbage collector, not
 * recycled: a gallery screen further back in the task may still show them.
 */
public class IconBitmapPool {
    private static IconBitmapPool singleton;

    private final LruCache<Uri, Bitmap> icons = new LruCache<Uri, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(Uri key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized IconBitmapPool getSingleton() {
        if (singleton == null) singleton = new IconBitmapPool();
        return singleton;
    }

    /** Shows the thumbnail of uri (shorter side about size px) in view, from the cache or decoded. */
    public void loadIcon(final ImageView view, final Uri uri, int size) {
        view.setTag(uri);
        Bitmap icon = icons.get(uri);
        view.setImageBitmap(icon);
        if (icon != null) return;
        AsyncBitmapCropExecute.asyncBitmapCrop(view.getContext(), uri, size, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bmp) {
                if (bmp == null) return;
                icons.put(uri, bmp);
                if (uri.equals(view.getTag())) view.setImageBitmap(bmp);
            }
        });
    }

    /** Drops the thumbnails of these Uris. */
    public void remove(List<Uri> uris) {
        for (Uri uri : uris) icons.remove(uri);
    }

    /** Drops every thumbnail. */
    public void clear() {
        icons.evictAll();
    }
}
