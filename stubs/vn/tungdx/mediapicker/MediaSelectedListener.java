// Stand-in for vn.tungdx.mediapicker (a media-picker library no registry here serves): only the members this app uses.
package vn.tungdx.mediapicker;

import java.util.List;

/** Told by a picker page when photos are picked, or when none is left picked. */
public interface MediaSelectedListener {
    void onHasNoSelected();

    void onHasSelected(List<MediaItem> mediaSelectedList);
}
