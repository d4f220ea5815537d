package mobi.alriro.lib.collage.create;

import java.util.List;

import mobi.alriro.lib.collage.PuzzleExtras;
import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * A collage layout built from a template: its cells at a size in px, and the template's extras.
 */
public class LayoutPuzzle {
    private String name;
    private int width, height;
    private final List<ImageLayout> imageLayouts;
    private final PuzzleExtras puzzleExtras;

    public LayoutPuzzle(List<ImageLayout> imageLayouts, PuzzleExtras puzzleExtras, int width, int height) {
        this.imageLayouts = imageLayouts;
        this.puzzleExtras = puzzleExtras;
        setSize(width, height);
    }

    /** Resizes the collage; every cell keeps its place as a fraction of it. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        for (ImageLayout layout : imageLayouts) {
            layout.setSize(width, height);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public PuzzleExtras getPuzzleExtras() {
        return puzzleExtras;
    }
}
