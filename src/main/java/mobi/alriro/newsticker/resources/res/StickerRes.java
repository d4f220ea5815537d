package mobi.alriro.newsticker.resources.res;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * One sticker: its icon for the grid and its image for the collage, from the assets or from files.
 */
public class StickerRes extends WBImageRes {
}
