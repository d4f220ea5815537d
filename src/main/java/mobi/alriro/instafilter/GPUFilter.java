package mobi.alriro.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;

import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.listener.OnPostFilteredListener;

/**
 * Applies a {@link GPUFilterType} to a bitmap. No GPU is used here: the filter's colour matrix
 * is drawn on the CPU. The source bitmap is left untouched; the result is always a new bitmap.
 */
public class GPUFilter {

    /**
     * Filters src on a background thread and hands the new bitmap to the listener on the main
     * thread.
     */
    public static void asyncFilterForType(Context context, final Bitmap src, final GPUFilterType type,
                                          final OnPostFilteredListener listener) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return filterForType(src, type);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                listener.postFiltered(bitmap);
            }
        }.execute();
    }

    /** Returns a copy of src drawn through the type's colour matrix (the same pixels for NOFILTER). */
    public static Bitmap filterForType(Bitmap src, GPUFilterType type) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (type.getMatrix() != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(type.getMatrix()));
        }
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
