// Stand-in for vn.tungdx.mediapicker (a media-picker library no registry here serves): only the members this app uses.
package vn.tungdx.mediapicker;

import android.net.Uri;

/** A picked photo, known by its content Uri. */
public class MediaItem {
    private final Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    public Uri getUriOrigin() {
        return uriOrigin;
    }
}
