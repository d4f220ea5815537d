package mobi.alriro.lib.otherapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens another app, or its store page when it is not installed.
 */
public class OtherApp {

    public static void openIntentOrInMarket(Context context, String packageName, String activityClassName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            start(context, new Intent(Intent.ACTION_MAIN).setClassName(packageName, activityClassName), packageName);
        } catch (PackageManager.NameNotFoundException e) {
            openMarket(context, packageName);
        }
    }

    /**
     * The package's page in the store app, or on the store's web site when no store app is installed.
     */
    public static void openMarket(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), packageName);
    }

    /** Starts the intent, or the package's store web page when nothing handles it. */
    private static void start(Context context, Intent intent, String packageName) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
