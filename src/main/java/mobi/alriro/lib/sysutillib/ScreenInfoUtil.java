package mobi.alriro.lib.sysutillib;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenInfoUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenWidthDp(Context context) {
        return (int) (screenWidth(context) / context.getResources().getDisplayMetrics().density);
    }

    /**
     * dp times the density, rounded: 190dp at density 3 is 570px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
