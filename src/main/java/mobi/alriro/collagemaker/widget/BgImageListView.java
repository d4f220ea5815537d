/*
 * Stacks a row of category buttons and a horizontal RecyclerView in one frame, and only one of
 * them is visible at a time. showList builds a fresh ThumbListAdapter for the tapped button,
 * starts its thumbnail loading and swaps the buttons for the list. hideList detaches and disposes
 * that adapter and swaps back. selectRes is shared state: it is set through setSelectRes, updated
 * by a tap in a category list, cleared by a blur tap, and read whenever a category list is built
 * to choose its highlighted entry.
 */
package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.resource.BgColorImageRes;
import mobi.alriro.collagemaker.resource.BgImageManager;
import mobi.alriro.collagemaker.resource.BgImageRes;
import mobi.alriro.collagemaker.resource.BgResType;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.collagemaker.widget.adapters.BgImageBlurListAdapter;
import mobi.alriro.collagemaker.widget.adapters.ThumbListAdapter;
import mobi.alriro.lib.collage.create.LayoutPuzzle;

/**
 * The background bar: a blur button and one button per BgImageManager category. A button opens
 * its list in place of the buttons: the puzzle's photos for blur, else the category's icons (a
 * colour entry shows its colour).
 */
public class BgImageListView extends FrameLayout {

    public interface BgItemClickListener {
        void onClickRes(BgImageRes imageRes);
    }

    public interface OnShowListListener {
        void onShowList();
    }

    /** The categories of the buttons after the blur button, in order. */
    private static final BgResType[] TYPES = {BgResType.COLOR, BgResType.TILE, BgResType.TEXTURE, BgResType.WATERCOLOR};

    private final LayoutPuzzle puzzle;
    private final ButtonBarView categories;
    private final RecyclerView list;
    /**
     * The adapter of the open list; it is null once hideList has run, and dispose acts on it.
     */
    private ThumbListAdapter adapter;
    private BgImageRes selectRes;
    private BgImageBlurListAdapter.ClickBlurListener clickBlurListener;
    private CollageOperationView.CollageLoadingListener loadingListener;
    private BgItemClickListener bgItemClickListener;
    private OnShowListListener onShowListListener;

    public BgImageListView(Context context, LayoutPuzzle puzzle) {
        super(context);
        this.puzzle = puzzle;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.bar_bg));
        // Index 0 opens blur and index i opens TYPES[i - 1], so R.array.bg_categories must list
        // its labels in that order, with at most TYPES.length + 1 entries.
        categories = new ButtonBarView(context, R.array.bg_categories) {
            @Override
            protected void onButton(int index) {
                showList(index);
            }
        };
        addView(categories);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setVisibility(GONE);
        // Centred vertically over the same area as the buttons, and GONE until a button is tapped.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setClickBlurListener(BgImageBlurListAdapter.ClickBlurListener clickBlurListener) {
        this.clickBlurListener = clickBlurListener;
    }

    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setBgItemClickListener(BgItemClickListener bgItemClickListener) {
        this.bgItemClickListener = bgItemClickListener;
    }

    public void setOnShowListListener(OnShowListListener onShowListListener) {
        this.onShowListListener = onShowListListener;
    }

    /** The background to highlight when its category is open. */
    public void setSelectRes(BgImageRes res) {
        selectRes = res;
    }

    /** Opens the list of button index: 0 is blur, then TYPES. */
    private void showList(int index) {
        if (index == 0) {
            // The inner listener clears selectRes before forwarding the Uri, so a category list
            // opened afterwards is built with no selection.
            adapter = new BgImageBlurListAdapter(getContext(), puzzle, new BgImageBlurListAdapter.ClickBlurListener() {
                @Override
                public void onClickItem(Uri res) {
                    selectRes = null;
                    if (clickBlurListener != null) {
                        clickBlurListener.onClickItem(res);
                    }
                }
            });
        } else {
            // Index 1 maps to TYPES[0], COLOR, and so on up to index 4 for WATERCOLOR.
            adapter = new ResListAdapter(TYPES[index - 1]);
        }
        // The loading listener is read at this moment, so one set later is not passed to a list
        // that is already open.
        adapter.loadThumbs(loadingListener);
        list.setAdapter(adapter);
        categories.setVisibility(GONE);
        list.setVisibility(VISIBLE);
        if (onShowListListener != null) {
            onShowListListener.onShowList();
        }
    }

    /** Closes the open list, freeing its icons, and shows the buttons again. */
    public void hideList() {
        // The list is detached before its adapter is disposed and dropped; the next showList
        // builds a new adapter.
        list.setAdapter(null);
        dispose();
        adapter = null;
        list.setVisibility(GONE);
        categories.setVisibility(VISIBLE);
    }

    /**
     * Frees the open adapter's thumbnails through ThumbListAdapter.dispose, and does nothing when
     * no list has been opened.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
        }
    }

    /** The icons of one BgImageManager category, in its order. */
    private class ResListAdapter extends ThumbListAdapter {
        private final BgResType type;
        private final BgImageManager manager;

        ResListAdapter(BgResType type) {
            // The category's entry count becomes the thumbnail count, so thumbs has one slot for
            // each entry.
            super(getContext(), BgImageManager.getInstance(getContext()).getCount(type));
            this.type = type;
            manager = BgImageManager.getInstance(getContext());
            for (int i = 0; i < thumbs.length; i++) {
                // Colour entries get a ColorDrawable of their colour here, at construction.
                if (res(i) instanceof BgColorImageRes) {
                    thumbs[i] = new ColorDrawable(((BgColorImageRes) res(i)).getColor());
                }
            }
            // Highlights the entry that manager.indexOf reports for the shared selectRes within
            // this category.
            setSelected(manager.indexOf(selectRes, type));
        }

        private BgImageRes res(int position) {
            return (BgImageRes) manager.getRes(position, type);
        }

        @Override
        protected Bitmap loadThumb(int position) {
            return res(position).getIconBitmap();
        }

        @Override
        protected void onClickThumb(int position) {
            // Storing the tapped entry in the shared field lets a reopened category highlight it
            // again.
            selectRes = res(position);
            setSelected(position);
            if (bgItemClickListener != null) {
                bgItemClickListener.onClickRes(selectRes);
            }
        }
    }
}
