package mobi.alriro.collagemaker.resource;

/**
 * A background whose image is repeated over the collage.
 */
public class BgTileImageRes extends BgImageRes {
}
