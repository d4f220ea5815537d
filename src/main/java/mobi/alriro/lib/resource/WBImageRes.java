/*
 * Extends the icon resource with a second, full-size image that has its own file name and location
 * type and is loaded through the inherited loadBitmap.
 */
package mobi.alriro.lib.resource;

import android.graphics.Bitmap;

/**
 * A resource that has a full image beside its icon.
 */
public class WBImageRes extends WBRes {
    private String imageFileName;
    private LocationType imageType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    /**
     * Reads the file again on each call, because nothing is cached here.
     */
    public Bitmap getLocalImageBitmap() {
        return loadBitmap(imageType, imageFileName);
    }
}
