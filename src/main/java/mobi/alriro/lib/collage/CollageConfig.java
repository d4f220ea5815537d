package mobi.alriro.lib.collage;

/**
 * Bounds, in px, of the area a full-size collage may take. The layout builders read them.
 */
public class CollageConfig {
    public static int maxShowWidth = 720;
    public static int maxShowHeight = 720;

    public static void InitMaxShowSize(int width, int height) {
        maxShowWidth = width;
        maxShowHeight = height;
    }
}
