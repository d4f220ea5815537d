package mobi.alriro.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.alriro.lib.packages.AppPackages;

/**
 * Saves a bitmap into the app's folder on external storage and registers it with the media library.
 */
public class SaveToSD {

    /**
     * Writes the bitmap off the main thread, then calls listener.onSaveDone with the file's path and
     * its file Uri, or onSavingException. The callbacks arrive on the saving thread.
     */
    public static void saveImage(final Context context, final Bitmap bitmap, SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        // APPDIR, the only place offered: external storage plus "/" plus the app name, the same
        // folder the DIY stickers are read from.
        final File folder = new File(Environment.getExternalStorageDirectory(),
                AppPackages.getAppName(context.getPackageName()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String ext = format == Bitmap.CompressFormat.JPEG ? "jpg" : format.name().toLowerCase();
                    File file = writeBitmap(bitmap, new File(folder, "IMG_" + System.currentTimeMillis() + "." + ext), format);
                    // The scanner takes the type from the extension.
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getPath()}, null, null);
                    listener.onSaveDone(file.getPath(), Uri.fromFile(file));
                } catch (Exception e) {
                    listener.onSavingException(e);
                }
            }
        }).start();
    }

    /**
     * Compresses the bitmap into file at full quality, creating its folder if needed. Also used by
     * the share helpers for the file they hand on.
     */
    public static File writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("compress failed: " + file);
            }
        } finally {
            out.close();
        }
        return file;
    }
}
