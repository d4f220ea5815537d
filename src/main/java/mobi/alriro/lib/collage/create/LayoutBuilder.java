package mobi.alriro.lib.collage.create;

import java.util.List;

import mobi.alriro.lib.collage.PuzzleExtras;
import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * Assembles the template that LayoutFactory reads into a square LayoutPuzzle of the side the
 * subclass gives.
 */
public abstract class LayoutBuilder {
    private LayoutPuzzle result;

    /** Side of the collage built, in px. */
    protected abstract int getSide();

    void build(String name, List<ImageLayout> layouts, PuzzleExtras extras) {
        result = new LayoutPuzzle(layouts, extras, getSide(), getSide());
        result.setName(name);
    }

    public LayoutPuzzle getResult() {
        return result;
    }
}
