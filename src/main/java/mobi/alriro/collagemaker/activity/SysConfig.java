package mobi.alriro.collagemaker.activity;

import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * App-wide settings: the ad unit ids, the crop quality and the compact-screen switch.
 */
public class SysConfig {
    // Ad unit ids, plain settings (AdMob's published test units).
    public static String admob_collage_id = "ca-app-pub-3940256099942544/6300978111";
    public static String admob_gallery_id = "ca-app-pub-3940256099942544/6300978111";
    public static String admob_share_id = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Screens at most this many px wide use the compact layout.
     */
    private static final int MIN_SCREEN_WIDTH = 480;

    /**
     * The base edge length, in px, that photos are cropped to.
     */
    public static int getImageQuality() {
        return isMinScreen() ? 640 : 960;
    }

    /**
     * Read from the current screen on every call.
     */
    public static boolean isMinScreen() {
        return ScreenInfoUtil.screenWidth(CollagemakerApplication.context) <= MIN_SCREEN_WIDTH;
    }
}
