package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Attaches an image to a mail; the user picks the mail app.
 */
public class ShareToMail {

    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, bitmap, "share_mail", "message/rfc822", null, ShareTag.getDefaultTag(activity));
    }
}
