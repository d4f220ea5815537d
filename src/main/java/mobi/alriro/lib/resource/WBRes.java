package mobi.alriro.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * A named resource with an icon, read from the assets or from a file.
 */
public class WBRes {

    /**
     * Where a file name points: ASSERT is a path in the assets, CACHE an absolute file path.
     */
    public enum LocationType {
        ASSERT, CACHE
    }

    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public Bitmap getIconBitmap() {
        return loadBitmap(iconType, iconFileName);
    }

    /**
     * Null when the name is empty or the file can not be read.
     */
    protected Bitmap loadBitmap(LocationType type, String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        if (type == LocationType.CACHE) {
            return BitmapFactory.decodeFile(fileName);
        }
        return BitmapUtil.getImageFromAssetsFile(context.getResources(), fileName);
    }
}
