package mobi.alriro.collagemaker.resource;

/**
 * A magazine background.
 */
public class BgMagImageRes extends BgImageRes {
}
