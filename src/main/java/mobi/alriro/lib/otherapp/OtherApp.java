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
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(packageName, activityClassName);
        } catch (PackageManager.NameNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
