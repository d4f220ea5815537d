package mobi.alriro.lib.bitmap.output.save;

import android.net.Uri;

/**
 * Result of SaveToSD.saveImage. Both methods are called on the saving thread, not the main thread.
 */
public interface SaveDoneListener {
    void onSaveDone(String savePath, Uri uri);

    void onSavingException(Exception e);
}
