package mobi.alriro.lib.collage;

/**
 * A template's own extras: the name of its background in BgImageManager (none when null) and
 * whether its cells start with a shadow.
 */
public class PuzzleExtras {
    private final String imageBgName;
    private final boolean shadow;

    public PuzzleExtras(String imageBgName, boolean shadow) {
        this.imageBgName = imageBgName;
        this.shadow = shadow;
    }

    public boolean isImageBackground() {
        return imageBgName != null && imageBgName.length() > 0;
    }

    public String getImageBgName() {
        return imageBgName;
    }

    public boolean shadowSelected() {
        return shadow;
    }
}
