package mobi.alriro.lib.collage.create;

import android.content.Context;

import mobi.alriro.lib.collage.CollageConfig;

/**
 * Builds the full-size collage: the largest square within CollageConfig's bounds.
 */
public class DefaultLayoutBuilder extends LayoutBuilder {

    public DefaultLayoutBuilder(Context context) {
    }

    @Override
    protected int getSide() {
        return Math.min(CollageConfig.maxShowWidth, CollageConfig.maxShowHeight);
    }
}
