package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

/**
 * Network and WebView availability.
 */
public class SysInfoUtil {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when no WebView package can be found, so web content such as ads can not open.
     */
    public static boolean isWebViewMayNotOpen(Context context) {
        try {
            return WebView.getCurrentWebViewPackage() == null;
        } catch (Throwable t) {
            return true;
        }
    }
}
