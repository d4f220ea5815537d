package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.collagemaker.R;
import mobi.alriro.instafilter.GPUFilter;
import mobi.alriro.instafilter.resource.GPUFilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * A horizontal row of every {@link GPUFilterType}, each previewed on the sample bitmap given to
 * the constructor. The sample is not kept (callers recycle it right away). A tap selects the
 * filter and reports its {@link GPUFilterRes}; dispose() frees the previews.
 */
public class FilterBarView extends HorizontalScrollView {

    /** Told when a filter is tapped (col is its place in the row) and when the bar is disposed. */
    public interface OnFilterBarViewListener {
        void onFilterBarDisappear();

        void resourceFilterChanged(WBRes resource, String path, int col, int row);
    }

    private final LinearLayout row;
    private OnFilterBarViewListener mListener;

    public FilterBarView(Context context, Bitmap sample) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setBackgroundResource(R.color.filter_bar_bg);
        row = new LinearLayout(context);
        addView(row);
        int size = ScreenInfoUtil.dip2px(context, 56);
        int pad = ScreenInfoUtil.dip2px(context, 4);
        Bitmap thumb = ThumbnailUtils.extractThumbnail(sample, size, size);
        String[] names = getResources().getStringArray(R.array.filter_names);
        GPUFilterType[] types = GPUFilterType.values();
        for (int i = 0; i < types.length; i++) {
            final GPUFilterRes res = new GPUFilterRes(names[i], types[i], GPUFilter.filterForType(thumb, types[i]));
            final int col = i;
            TextView item = new TextView(context);
            item.setTag(res);
            item.setText(res.getName());
            item.setTextColor(0xFFFFFFFF);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setBackgroundResource(R.drawable.filter_item_bg);
            item.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), res.getIconBitmap()), null, null);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(res.getFilterType());
                    if (mListener != null) {
                        mListener.resourceFilterChanged(res, null, col, 0);
                    }
                }
            });
            row.addView(item);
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
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == type.ordinal());
        }
    }

    /** Removes the items and recycles their previews. */
    public void dispose() {
        for (int i = row.getChildCount() - 1; i >= 0; i--) {
            GPUFilterRes res = (GPUFilterRes) row.getChildAt(i).getTag();
            row.removeViewAt(i);
            res.getIconBitmap().recycle();
        }
        if (mListener != null) {
            mListener.onFilterBarDisappear();
        }
    }
}
