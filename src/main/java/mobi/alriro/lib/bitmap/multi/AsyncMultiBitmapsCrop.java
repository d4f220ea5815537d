package mobi.alriro.lib.bitmap.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapCrop;

/**
 * Crops several photos to one size off the main thread. The listener hears of the start, then of
 * the bitmaps in Uri order, or of a failure when any photo could not be read; all on the main thread.
 */
public class AsyncMultiBitmapsCrop extends AsyncTask<Void, Void, List<Bitmap>> {

    public interface OnMultiBitmapCropListener {
        void onMultiBitmapCropStart();

        void onMultiBitmapCropSuccess(List<Bitmap> bmps);

        void onMultiBitmapCriopFaile();
    }

    private final Context context;
    private final List<Uri> uris;
    private final int size;
    private final OnMultiBitmapCropListener listener;

    public AsyncMultiBitmapsCrop(Context context, List<Uri> uris, int size, OnMultiBitmapCropListener listener) {
        this.context = context;
        this.uris = uris;
        this.size = size;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onMultiBitmapCropStart();
    }

    @Override
    protected List<Bitmap> doInBackground(Void... params) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (Uri uri : uris) {
            Bitmap bmp = BitmapCrop.CropItemImage(context, uri, size);
            if (bmp == null) {
                for (Bitmap b : bitmaps) {
                    b.recycle();
                }
                return null;
            }
            bitmaps.add(bmp);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            listener.onMultiBitmapCriopFaile();
        } else {
            listener.onMultiBitmapCropSuccess(bitmaps);
        }
    }
}
