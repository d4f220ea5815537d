package mobi.alriro.collagemaker.view;

import mobi.alriro.lib.instatextview.text.TextDrawer;

/**
 * Told when a text sticker on the collage is tapped, so that it can be edited.
 */
public interface EditTextStickerInterface {
    void editTextSticker(TextDrawer textDrawer);
}
