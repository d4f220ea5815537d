/*
 * Builds the list of banner entries for the sticker category menu, each a BannerRes that pairs an
 * image under banner/ in assets with a StickerTypeEnum. The constructor fills the list once: a
 * history banner first when asked for and history has entries, then an optional DIY banner, then
 * nineteen asset categories in a fixed order. getCount and getRes(int) serve entries by menu
 * position. Lookups by name are not supported: getRes(String) returns null and isRes returns
 * false.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.newsticker.resources.res.BannerRes;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

public class StickerMenuManager implements WBManager {
    /**
     * Indices in this list are the menu positions callers pass to getRes(int).
     */
    private List<WBImageRes> resList;

    public StickerMenuManager(Context context,boolean isNeedDiy,boolean showHistory) {
        String defaultPath = "banner/";
        this.resList = new ArrayList<WBImageRes>();
        List<StickerRes> stickerResList = StickerHistory.getInstance(context).getStickerResHistory();

        // Needs showHistory and a non-null, non-empty history; the list is still empty here, so
        // inserting at 0 is the same as appending. With showHistory and isNeedDiy true and three
        // history entries, history sits at 0, DIY at 1 and SNAP at 2, for 21 entries.
        if(showHistory && stickerResList!=null && stickerResList.size()>0)
            resList.add(0,initAesstsItem(context, "banner_history", defaultPath + "img_recent.jpg", StickerTypeEnum.HISTORY));
        if(isNeedDiy)
            resList.add(initAesstsItem(context, "banner_diy", defaultPath + "img_diy.jpg", StickerTypeEnum.DIY));

        // These entries are always added, in this order, after any history and DIY banners.
        resList.add(initAesstsItem(context, "banner_14", defaultPath + "img_snap.jpg", StickerTypeEnum.SNAP));
        resList.add(initAesstsItem(context, "banner_5", defaultPath + "img_emoji.jpg", StickerTypeEnum.EMOJI));
        resList.add(initAesstsItem(context, "banner_3", defaultPath + "img_cute.jpg", StickerTypeEnum.CUTE));
        resList.add(initAesstsItem(context, "banner_6", defaultPath + "img_fresh.jpg", StickerTypeEnum.FRESH));
        resList.add(initAesstsItem(context, "banner_13", defaultPath + "img_queen.jpg", StickerTypeEnum.QUEEN));
        resList.add(initAesstsItem(context, "banner_21", defaultPath + "img_text.jpg", StickerTypeEnum.TEXT));
        resList.add(initAesstsItem(context, "banner_20", defaultPath + "img_deer.jpg", StickerTypeEnum.DEER));
        resList.add(initAesstsItem(context, "banner_9", defaultPath + "img_golden.jpg", StickerTypeEnum.GOLDEN));
        resList.add(initAesstsItem(context, "banner_11", defaultPath + "img_makeup.jpg", StickerTypeEnum.MAKEUP));
        resList.add(initAesstsItem(context, "banner_7", defaultPath + "img_giddy.jpg", StickerTypeEnum.GIDDY));
        resList.add(initAesstsItem(context, "banner_15", defaultPath + "img_sticky.jpg", StickerTypeEnum.STICKY));
        resList.add(initAesstsItem(context, "banner_16", defaultPath + "img_summer.jpg", StickerTypeEnum.SUMMER));
        resList.add(initAesstsItem(context, "banner_4", defaultPath + "img_decorate.jpg", StickerTypeEnum.DECORATE));
        resList.add(initAesstsItem(context, "banner_19", defaultPath + "img_writing.jpg", StickerTypeEnum.WRITTING));
        resList.add(initAesstsItem(context, "banner_2", defaultPath + "img_cartoon.jpg", StickerTypeEnum.CARTOON));
        resList.add(initAesstsItem(context, "banner_1", defaultPath + "img_amoji.jpg", StickerTypeEnum.AMOJI));
        resList.add(initAesstsItem(context, "banner_12", defaultPath + "img_pixel.jpg", StickerTypeEnum.PIXEL));
        resList.add(initAesstsItem(context, "banner17", defaultPath + "img_chrismas.jpg", StickerTypeEnum.CHRISTMAS));
        resList.add(initAesstsItem(context, "banner18", defaultPath + "img_newyear.jpg", StickerTypeEnum.NEWYEAR));
    }

    /**
     * Image and icon both point at the same asset file, and both are read from assets.
     */
    private BannerRes initAesstsItem(Context context, String name, String iconFileName, StickerTypeEnum typeEnum) {
        BannerRes res = new BannerRes();
        res.setContext(context);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(iconFileName);
        res.setIconFileName(iconFileName);
        res.setName(name);
        res.setTypeEnum(typeEnum);
        return res;
    }


    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Name lookups are not supported and always give null.
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

}
