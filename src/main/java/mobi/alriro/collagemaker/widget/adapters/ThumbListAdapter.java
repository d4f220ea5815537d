package mobi.alriro.collagemaker.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * A strip of square thumbnails. The selected one is framed in the accent colour and a tap reports
 * its position; a thumbnail not there yet shows grey. Base of the collage screen's lists.
 */
public abstract class ThumbListAdapter extends RecyclerView.Adapter<ThumbListAdapter.Holder> {

    protected final Context context;
    /** Thumbnail side in px. */
    protected final int thumbSize;
    protected final Drawable[] thumbs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int selected = -1;
    private volatile boolean disposed;

    /** A list of count thumbnails of 60dp. */
    public ThumbListAdapter(Context context, int count) {
        this(context, count, ScreenInfoUtil.dip2px(context, 60));
    }

    public ThumbListAdapter(Context context, int count, int thumbSize) {
        this.context = context;
        this.thumbSize = thumbSize;
        thumbs = new Drawable[count];
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(thumbSize, thumbSize));
        int pad = thumbSize / 15;
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundResource(R.drawable.bar_btn_bg);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        Drawable thumb = thumbs[position];
        view.setImageDrawable(thumb != null ? thumb : new ColorDrawable(context.getResources().getColor(R.color.bar_placeholder)));
        view.setSelected(position == selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickThumb(holder.getLayoutPosition());
            }
        });
    }

    /** Highlights the thumbnail at position alone; -1 highlights none. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    protected abstract void onClickThumb(int position);

    /** Makes the thumbnail of one entry. Runs on a worker thread. */
    protected Bitmap loadThumb(int position) {
        return null;
    }

    /** Sets a bitmap thumbnail, freeing the one it replaces. */
    protected void setThumb(int position, Bitmap bmp) {
        recycle(thumbs[position]);
        thumbs[position] = new BitmapDrawable(context.getResources(), bmp);
    }

    /**
     * Makes the missing thumbnails on a worker thread, bracketed by the listener's startLoading and
     * endLoading, and shows them on the main thread.
     */
    public void loadThumbs(final CollageOperationView.CollageLoadingListener listener) {
        if (listener != null) {
            listener.startLoading();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bmps = new Bitmap[thumbs.length];
                for (int i = 0; i < bmps.length && !disposed; i++) {
                    if (thumbs[i] == null) {
                        bmps[i] = loadThumb(i);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < bmps.length; i++) {
                            if (bmps[i] == null) {
                                continue;
                            }
                            if (disposed) {
                                bmps[i].recycle();
                            } else {
                                setThumb(i, bmps[i]);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
                if (listener != null) {
                    listener.endLoading();
                }
            }
        }).start();
    }

    /** Frees the thumbnails, and those of a load still running once it ends. */
    public void dispose() {
        disposed = true;
        for (int i = 0; i < thumbs.length; i++) {
            recycle(thumbs[i]);
            thumbs[i] = null;
        }
        notifyDataSetChanged();
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
