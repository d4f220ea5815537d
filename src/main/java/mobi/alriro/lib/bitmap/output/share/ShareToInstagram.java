package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares an image to Instagram.
 */
public class ShareToInstagram {

    /**
     * With withTag the default hashtag goes along as the text.
     */
    public static void shareImage(Activity activity, Bitmap bitmap, boolean withTag) {
        ShareToApp.send(activity, bitmap, "share_ins", "image/jpeg", "com.instagram.android",
                withTag ? ShareTag.getDefaultTag(activity) : null);
    }
}
