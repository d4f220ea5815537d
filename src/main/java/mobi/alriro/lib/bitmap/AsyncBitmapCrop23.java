/*
 * setData must come before execute: doInBackground crops with those fields on a worker thread, and
 * onPostExecute hands the bitmap, or null if unreadable, to the listener when one is set.
 */
package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Crops a photo with BitmapCrop off the main thread and reports it on the main thread.
 */
public class AsyncBitmapCrop23 extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private Uri uri;
    private int size;
    private OnBitmapCropListener listener;

    public void setData(Context context, Uri uri, int size) {
        this.context = context;
        this.uri = uri;
        this.size = size;
    }

    public void setOnBitmapCropListener(OnBitmapCropListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The shorter side ends at most size px; smaller photos keep their size.
        return BitmapCrop.CropItemImage(context, uri, size);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.onBitmapCropFinish(bitmap);
        }
    }
}
