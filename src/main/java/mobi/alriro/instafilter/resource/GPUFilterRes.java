package mobi.alriro.instafilter.resource;

import android.graphics.Bitmap;

import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;

/**
 * A filter as the filter bar offers it: a name, its {@link GPUFilterType} and a preview (the
 * sample photo through that filter) that stands as its icon.
 */
public class GPUFilterRes extends WBRes {
    private final GPUFilterType filterType;
    private final Bitmap preview;

    public GPUFilterRes(String name, GPUFilterType filterType, Bitmap preview) {
        setName(name);
        this.filterType = filterType;
        this.preview = preview;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    /** The preview, made when the bar was built rather than read from a file. */
    @Override
    public Bitmap getIconBitmap() {
        return preview;
    }
}
