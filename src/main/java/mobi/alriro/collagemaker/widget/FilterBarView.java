package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.widget.TextView;

import mobi.alriro.collagemaker.R;
import mobi.alriro.instafilter.GPUFilter;
import mobi.alriro.instafilter.resource.GPUFilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The filter bar: one button per {@link GPUFilterType}, each showing a preview of the sample
 * bitmap given to the constructor through that filter. The sample is not kept (callers recycle it
 * right away). A tap highlights the filter and reports its {@link GPUFilterRes}; dispose() frees
 * the previews.
 */
public class FilterBarView extends ButtonBarView {

    /** Told when a filter is tapped (col is its place in the bar) and when the bar is disposed. */
    public interface OnFilterBarViewListener {
        void onFilterBarDisappear();

        void resourceFilterChanged(WBRes resource, String path, int col, int row);
    }

    private final GPUFilterRes[] filters = new GPUFilterRes[GPUFilterType.values().length];
    private OnFilterBarViewListener mListener;

    public FilterBarView(Context context, Bitmap sample) {
        super(context, R.array.filter_names);
        int size = ScreenInfoUtil.dip2px(context, 44);
        Bitmap thumb = ThumbnailUtils.extractThumbnail(sample, size, size);
        for (int i = 0; i < filters.length; i++) {
            GPUFilterType type = GPUFilterType.values()[i];
            TextView btn = (TextView) getChildAt(i);
            filters[i] = new GPUFilterRes(btn.getText().toString(), type, GPUFilter.filterForType(thumb, type));
            btn.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), filters[i].getIconBitmap()), null, null);
        }
        // The thumbnail may be the sample itself, which belongs to the caller.
        if (thumb != sample) {
            thumb.recycle();
        }
    }

    public void setmListener(OnFilterBarViewListener listener) {
        mListener = listener;
    }

    /** Highlights the given filter and no other. */
    public void selectFilter(GPUFilterType type) {
        selectButton(type.ordinal());
    }

    @Override
    protected void onButton(int index) {
        selectButton(index);
        if (mListener != null) {
            mListener.resourceFilterChanged(filters[index], null, index, 0);
        }
    }

    /** Removes the buttons and recycles their previews. */
    public void dispose() {
        removeAllViews();
        for (GPUFilterRes filter : filters) {
            filter.getIconBitmap().recycle();
        }
        if (mListener != null) {
            mListener.onFilterBarDisappear();
        }
    }
}
