package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares an image to Facebook, or to Messenger.
 */
public class ShareToFacebook {

    /** Facebook takes no prefilled text, so none is sent. */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, bitmap, "share_fb", "image/jpeg", "com.facebook.katana", null);
    }

    public static void shareImageToMessageFromBitmap(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, bitmap, "share_msg", "image/jpeg", "com.facebook.orca", null);
    }
}
