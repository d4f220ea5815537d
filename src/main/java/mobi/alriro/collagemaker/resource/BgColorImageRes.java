package mobi.alriro.collagemaker.resource;

/**
 * A background of one colour, with no icon or image file.
 */
public class BgColorImageRes extends BgImageRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
