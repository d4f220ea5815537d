package mobi.alriro.lib.collage;

import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * The cell the user has selected in a collage.
 */
public class SelectedLayout {
    private final ImageLayout imageLayout;

    public SelectedLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    public ImageLayout getSelectedImageLayout() {
        return imageLayout;
    }
}
