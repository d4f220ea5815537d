package mobi.alriro.lib.filter.gpu;

/**
 * The colour filters a cell can carry. Each is a 4x5 ColorMatrix array (rows R, G, B, A; the
 * fifth column is an offset in 0..255); NOFILTER has none and leaves the pixels as they are.
 */
public enum GPUFilterType {
    NOFILTER(null),
    GRAY(new float[]{
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    WARM(new float[]{
            1.15f, 0, 0, 0, 10,
            0, 1.05f, 0, 0, 0,
            0, 0, 0.85f, 0, 0,
            0, 0, 0, 1, 0}),
    COOL(new float[]{
            0.85f, 0, 0, 0, 0,
            0, 1.0f, 0, 0, 0,
            0, 0, 1.15f, 0, 10,
            0, 0, 0, 1, 0}),
    FADE(new float[]{
            0.7f, 0, 0, 0, 50,
            0, 0.7f, 0, 0, 50,
            0, 0, 0.7f, 0, 50,
            0, 0, 0, 1, 0}),
    INVERT(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    GPUFilterType(float[] matrix) {
        this.matrix = matrix;
    }

    /** The ColorMatrix array of this filter, null for NOFILTER. */
    public float[] getMatrix() {
        return matrix;
    }
}
