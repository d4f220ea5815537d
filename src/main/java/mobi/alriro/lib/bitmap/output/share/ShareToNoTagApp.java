package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares an image, with no text, to any app the user picks in a chooser.
 */
public class ShareToNoTagApp {

    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, bitmap, "share_more", "image/jpeg", null, null);
    }
}
