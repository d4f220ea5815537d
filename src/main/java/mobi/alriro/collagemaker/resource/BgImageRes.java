package mobi.alriro.collagemaker.resource;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * A collage background: an icon and an image, drawn scaled to fill.
 */
public class BgImageRes extends WBImageRes {
    private BgResType bgType;

    public BgResType getBgType() {
        return bgType;
    }

    public void setBgType(BgResType bgType) {
        this.bgType = bgType;
    }
}
