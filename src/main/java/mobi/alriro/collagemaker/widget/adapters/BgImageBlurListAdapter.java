/*
 * Offers the puzzle's photos as blur sources: the Uris gathered here size the base strip,
 * loadThumb crops each on the base class's worker thread, and a tap highlights the entry, then
 * reports its Uri.
 */
package mobi.alriro.collagemaker.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.create.LayoutPuzzle;

/**
 * The blur sources: one thumbnail per photo of the puzzle. A tap highlights it and reports the
 * photo's Uri.
 */
public class BgImageBlurListAdapter extends ThumbListAdapter {

    public interface ClickBlurListener {
        void onClickItem(Uri res);
    }

    private final List<Uri> uris;
    private final ClickBlurListener listener;

    public BgImageBlurListAdapter(Context context, LayoutPuzzle puzzle, ClickBlurListener listener) {
        this(context, photoUris(puzzle), listener);
    }

    private BgImageBlurListAdapter(Context context, List<Uri> uris, ClickBlurListener listener) {
        super(context, uris.size());
        this.uris = uris;
        this.listener = listener;
    }

    /**
     * Layouts without a photo are skipped, so a position indexes this list, not the puzzle's
     * layouts; a puzzle with no photos gives an empty strip.
     */
    private static List<Uri> photoUris(LayoutPuzzle puzzle) {
        List<Uri> uris = new ArrayList<Uri>();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            if (layout.getOriImageUri() != null) {
                uris.add(layout.getOriImageUri());
            }
        }
        return uris;
    }

    @Override
    protected Bitmap loadThumb(int position) {
        // Cropped to the base constructor's 60dp thumbSize; a photo that can't be read gives null,
        // and its entry stays grey.
        return BitmapCrop.CropItemImage(context, uris.get(position), thumbSize);
    }

    @Override
    protected void onClickThumb(int position) {
        setSelected(position);
        if (listener != null) {
            listener.onClickItem(uris.get(position));
        }
    }
}
