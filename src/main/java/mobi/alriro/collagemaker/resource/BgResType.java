package mobi.alriro.collagemaker.resource;

/**
 * The background categories.
 */
public enum BgResType {
    IMAGE, COLOR, TILE, TEXTURE, WATERCOLOR, MAGBG
}
