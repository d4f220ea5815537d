package mobi.alriro.collagemaker.shadow;

/**
 * The parameters of a drawn shadow: its colour's alpha, blur radius, offset and corner radius, in px.
 */
public class ZDepthParam {
    public int alpha = 96;
    public float blurRadius = 12f;
    public float offsetX = 0f;
    public float offsetY = 6f;
    public float cornerRadius = 0f;
}
