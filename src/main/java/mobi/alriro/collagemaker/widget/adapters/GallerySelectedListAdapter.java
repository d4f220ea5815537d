package mobi.alriro.collagemaker.widget.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.List;

import mobi.alriro.collagemaker.utils.IconBitmapPool;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The strip of picked photos. It shows the caller's list, kept by reference: the caller changes
 * the list and then tells the adapter with addData/removeData. A tap is reported with its position.
 */
public class GallerySelectedListAdapter extends RecyclerView.Adapter<GallerySelectedListAdapter.Holder> {
    private final List<Uri> uris;
    private final int size;
    private AdapterView.OnItemClickListener itemClickListener;

    public GallerySelectedListAdapter(Context context, List<Uri> uris) {
        this.uris = uris;
        size = ScreenInfoUtil.dip2px(context, 60);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** The caller has inserted a photo at position. */
    public void addData(int position) {
        notifyItemInserted(position);
    }

    /** The caller has removed the photo at position. */
    public void removeData(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 12, size / 12, size / 12, size / 12);
        view.setLayoutParams(params);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IconBitmapPool.getSingleton().loadIcon((ImageView) holder.itemView, uris.get(position), size);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(null, v, position, position);
            }
        }
    }
}
