package mobi.alriro.lib.bitmap.output.share;

import android.content.Context;

/**
 * The hashtag that goes along with a shared image.
 */
public class ShareTag {

    /**
     * "#" plus the app's label without spaces, e.g. "Photo Collage" gives "#PhotoCollage".
     */
    public static String getDefaultTag(Context context) {
        return "#" + context.getApplicationInfo().loadLabel(context.getPackageManager()).toString().replace(" ", "");
    }
}
