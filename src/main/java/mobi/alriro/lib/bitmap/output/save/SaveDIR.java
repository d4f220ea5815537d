package mobi.alriro.lib.bitmap.output.save;

/**
 * Where SaveToSD puts an image. APPDIR is the app's own folder on external storage.
 */
public enum SaveDIR {
    APPDIR
}
