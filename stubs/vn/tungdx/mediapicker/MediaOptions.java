// Stand-in for vn.tungdx.mediapicker (a media-picker library no registry here serves): only the members this app uses.
package vn.tungdx.mediapicker;

import java.util.ArrayList;
import java.util.List;

/** What a picker page may select, set through its {@link Builder}. */
public class MediaOptions {
    private final boolean multiPhoto;
    private final boolean multiVideo;
    private final boolean bothPhotoVideo;
    private final List<MediaItem> mediaListSelected;

    private MediaOptions(Builder builder) {
        multiPhoto = builder.multiPhoto;
        multiVideo = builder.multiVideo;
        bothPhotoVideo = builder.bothPhotoVideo;
        mediaListSelected = builder.mediaListSelected;
    }

    /** Collects the options; build() fixes them. */
    public static class Builder {
        private boolean multiPhoto;
        private boolean multiVideo;
        private boolean bothPhotoVideo;
        private List<MediaItem> mediaListSelected = new ArrayList<>();

        public Builder canSelectMultiPhoto(boolean multiPhoto) {
            this.multiPhoto = multiPhoto;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multiVideo) {
            this.multiVideo = multiVideo;
            return this;
        }

        public Builder canSelectBothPhotoVideo() {
            bothPhotoVideo = true;
            return this;
        }

        public Builder setMediaListSelected(List<MediaItem> mediaListSelected) {
            this.mediaListSelected = mediaListSelected;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
