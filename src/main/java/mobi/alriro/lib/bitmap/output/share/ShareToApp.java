package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.bitmap.output.save.SaveToSD;

/**
 * Shares an image to one app by its package name. Also holds the sending code the other share
 * helpers use.
 */
public class ShareToApp {

    /**
     * Sends the image with defaultTag as its text to packageName. tag names the image file handed on.
     */
    public static void shareImage(Activity activity, String packageName, String tag, String defaultTag, Bitmap bitmap) {
        send(activity, bitmap, tag, "image/jpeg", packageName, defaultTag);
    }

    /**
     * Writes the bitmap as a JPEG named name into the external cache, where other apps can read it,
     * and starts an ACTION_SEND of its file Uri of the given type, with text when it is not null.
     * With a package the intent goes to that app, and a toast says so when it is missing; without
     * one the user picks the app in a chooser.
     */
    static void send(Activity activity, Bitmap bitmap, String name, String type, String packageName, String text) {
        try {
            File file = SaveToSD.writeBitmap(bitmap, new File(activity.getExternalCacheDir(), name + ".jpg"),
                    Bitmap.CompressFormat.JPEG);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (packageName != null) {
                intent.setPackage(packageName);
            } else {
                intent = Intent.createChooser(intent, null);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.warning_no_app, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.warning_failed_save, Toast.LENGTH_LONG).show();
        }
    }
}
