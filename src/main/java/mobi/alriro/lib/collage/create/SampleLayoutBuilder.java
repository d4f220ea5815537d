package mobi.alriro.lib.collage.create;

import android.content.Context;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Builds a template-strip thumbnail, a square of the given size in dp.
 */
public class SampleLayoutBuilder extends LayoutBuilder {
    private final int side;

    public SampleLayoutBuilder(Context context, int size) {
        side = ScreenInfoUtil.dip2px(context, size);
    }

    @Override
    protected int getSide() {
        return side;
    }
}
