/*
 * Feeds a sticker grid from a StickrAssetsManager built for the current sticker type, inflating
 * one cell per position and marking a cell selected from a per-category flag table.
 * notifyStickerType swaps the category and rebuilds the manager, and setSelected toggles one flag
 * and switches to that category. setShowDelete puts cells into a mode where a delete button
 * reports the sticker to an OnItemDeleteListener. The constructor sets up both the manager and the
 * flag table before any cell can be bound. dispose recycles the images of every holder made so
 * far.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.resources.manager.StickrAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

public class StickerAdapter extends ArrayAdapter<StickerRes> {

    private Context mContext;

    private StickrAssetsManager stickrAssetsManager;
    /**
     * When true, cells show their delete button and setSelected ignores taps.
     */
    private boolean isShowDelete;
    private ViewHolder holder;
    /**
     * Rows are category indices and columns are item positions; true marks a selected cell.
     */
    private boolean[][] clickFlag;
    private StickerTypeEnum typeEnum;
    /**
     * Row of clickFlag that getView reads for the category now shown.
     */
    private int stickerIndex;
    /**
     * Every holder getView has made, kept so dispose can reach their image views.
     */
    private List<ViewHolder> holders;


    public interface OnItemDeleteListener {
        public void itemDelete(StickerRes res);
    }


    private OnItemDeleteListener listener;

    public StickerAdapter(Context context, StickerTypeEnum type) {
        super(context, 0);
        mContext = context;
        typeEnum = type;
        holders = new ArrayList<>();

        // With one or more history entries the starting row is 1, otherwise 0; the type passed in
        // is used either way.
        if (StickerHistory.getInstance(context).getStickerResHistory().size() > 0) {
            stickerIndex = 1;
        } else {
            stickerIndex = 0;
        }
        notifyStickerType(stickerIndex, typeEnum);

        initSelected();
    }


    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridItem = convertView;
        if (gridItem == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // NEWYEAR stickers use the big item layout and every other type uses the grid item
            // layout; a recycled convertView is reused as it is, whatever layout it came from.
            if (typeEnum != StickerTypeEnum.NEWYEAR) {
                gridItem = mInflater.inflate(R.layout.layout_grid_item, null, true);
            } else {
                gridItem = mInflater.inflate(R.layout.layout_item_big, null, true);
            }
        }

        // Grows the row before it is read below, so position 200 in a row of 150 extends that row
        // to 201 entries.
        growSelected(stickerIndex, position);
        // A new holder is made on every bind, recycled views included, and each one is kept in
        // holders.
        holder = new ViewHolder(gridItem);
        holders.add(holder);
        // Releases the bitmap a reused cell showed before the new icon is set.
        BitmapUtil.RecycleImageView(holder.item);
        // Final so that the delete handler below reports the sticker this cell held when it was
        // bound.
        final StickerRes res = (StickerRes) stickrAssetsManager.getRes(position);
        holder.item.setImageBitmap(res.getIconBitmap());
        if (isShowDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemDelete(res);
                        // The items after the deleted one move up a place, and their selection
                        // flags in the current category move with them.
                        boolean[] flags = clickFlag[stickerIndex];
                        // For example, position 2 in a row of 150 copies flags 3..149 onto 2..148,
                        // and the next line clears flag 149.
                        System.arraycopy(flags, position + 1, flags, position, flags.length - position - 1);
                        flags[flags.length - 1] = false;
                    }
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }

        // Selection is kept per category index and position. The category index must stay below
        // the bound set in initSelected (25); a category's positions grow with its stickers.
        if (clickFlag[stickerIndex][position]) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
        return gridItem;
    }

    @Override
    public int getCount() {
        // The count comes from the current manager, so it changes after notifyStickerType.
        return stickrAssetsManager.getCount();
    }

    @Nullable
    @Override
    public StickerRes getItem(int position) {
        return (StickerRes) stickrAssetsManager.getRes(position);
    }

    public void dispose() {
        // Holders stay in the list after their images are recycled.
        for (ViewHolder holder : holders) {
            BitmapUtil.RecycleImageView(holder.item);
        }
    }

    class ViewHolder {
        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public ViewHolder(View view) {
            item = (ImageView) view.findViewById(R.id.item_icon);
            selected = (ImageView) view.findViewById(R.id.item_selected);
            delete = (ImageView)view.findViewById(R.id.item_delete);
        }
    }

    private void initSelected() {
        // At most 25 category indices, with room for 150 items per category at first.
        final int sticker_type_count = 25;
        final int max_count_items = 150;
        clickFlag = new boolean[sticker_type_count][max_count_items];
        // Sets the same false values that a new boolean array already holds.
        for (int i = 0; i < sticker_type_count; i++) {
            for (int j = 0; j < max_count_items; j++) {
                clickFlag[i][j] = false;
            }
        }
    }


    /** Grows a category's selection flags so that position fits, as a category may hold any number of stickers. */
    private void growSelected(int category, int position) {
        if (position >= clickFlag[category].length) {
            // A row of 150 with position 150 becomes 151 entries long; the new entry is false.
            clickFlag[category] = Arrays.copyOf(clickFlag[category], position + 1);
        }
    }

    /**
     * Toggles one cell and shows that category's row; does nothing for a negative category or
     * while delete mode is on.
     */
    public void setSelected(int contentSelect, int position) {
        if (contentSelect >= 0) {
            if (!isShowDelete) {
                growSelected(contentSelect, position);
                clickFlag[contentSelect][position] = !clickFlag[contentSelect][position];
                stickerIndex = contentSelect;
                notifyDataSetChanged();
            }
        }

    }


    /**
     * A negative index keeps the type and manager but still refreshes; any other index builds a
     * new manager each call, even for the type already shown.
     */
    public void notifyStickerType(int contentSelect, StickerTypeEnum typeEnum) {
        if (contentSelect >= 0) {
            this.typeEnum = typeEnum;
            if (this.stickerIndex != contentSelect){
                this.stickerIndex = contentSelect;
            }
            stickrAssetsManager = new StickrAssetsManager(mContext, typeEnum);
        }
        notifyDataSetChanged();
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
        // Refreshes so every cell rebinds with its delete button shown or hidden.
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    public StickrAssetsManager getStickrAssetsManager(){
        return stickrAssetsManager;
    }
}
