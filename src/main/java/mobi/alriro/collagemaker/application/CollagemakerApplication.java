package mobi.alriro.collagemaker.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.PreferencesUtil;

/**
 * Holds the application context, the text font and the clip history for every screen.
 */
public class CollagemakerApplication extends Application {
    public static Context context;
    public static Typeface TextFont;
    /**
     * The clip history. ShareActivity saves it under prefs "clip" as index-to-entry pairs; it is
     * read back here in index order.
     */
    public static List<String> stringList;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        TextFont = Typeface.createFromAsset(getAssets(), "fonts/Gotham.otf");
        stringList = new ArrayList<String>();
        String entry;
        while ((entry = PreferencesUtil.get(this, "clip", String.valueOf(stringList.size()))) != null) {
            stringList.add(entry);
        }
    }
}
