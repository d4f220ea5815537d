// Stand-in for vn.tungdx.mediapicker (a media-picker library no registry here serves): only the members this app uses.
package vn.tungdx.mediapicker;

/** Told when a picked photo has been cropped. */
public interface CropListener {
    void onSuccess(MediaItem mediaItem);
}
