/*
 * Loads the stickers of one category into a list of StickerRes that getCount and getRes serve by
 * position or by name. The constructor picks the source from the type: HISTORY takes the stored
 * history list, DIY walks a folder on external storage named after the app, and any other type
 * lists the asset folder named after the type. A null type leaves the list unset.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

public class StickrAssetsManager implements WBManager {
    /**
     * Stays null when the type is null or when the history's isNull returns true.
     */
    private List<StickerRes> resList;
    private Context mContext;

    public StickrAssetsManager(Context context, StickerTypeEnum type) {
        this.mContext = context;
        if (type != null) {
            resList = new ArrayList<StickerRes>();
            if (type == StickerTypeEnum.HISTORY) {
                if (!StickerHistory.getInstance(context).isNull()) {
                    // Replaces the new empty list with the list returned by getStickerResHistory.
                    resList = StickerHistory.getInstance(context).getStickerResHistory();
                } else {
                    resList = null;
                }
            } else if (type == StickerTypeEnum.DIY) {
                String appName = AppPackages.getAppName(mContext.getPackageName());
                // The folder is the app name directly under the external storage root, and it is
                // scanned recursively.
                final File dirs = new File(Environment.getExternalStorageDirectory().getPath() + "/" + appName);
                getResListFromNative(dirs, resList);
            } else {
                try {
                    // Each file f in the asset folder named after the type becomes a sticker named
                    // name_f with icon and image at name/f; if listing throws, the error is
                    // printed and the list stays empty.
                    final String[] files = context.getAssets().list(type.getName());
                    for (String f : files) {
                        resList.add(initAssetsItem(context, type.getName() + "_" + f, type.getName() + "/" + f, type.getName() + "/" + f, WBRes.LocationType.ASSERT));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private StickerRes initAssetsItem(Context context, String name, String iconFileName, String imageFileName, WBRes.LocationType type) {
        StickerRes res = new StickerRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(type);
        res.setIconFileName(iconFileName);
        res.setImageFileName(imageFileName);
        res.setImageType(type);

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
        // Scans in list order and returns the first sticker whose name equals the argument
        // exactly, or null when none matches.
        StickerRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            StickerRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Directories are descended into, and a null listing is skipped; each non-empty file is added
     * with its absolute path as icon and image, read from the CACHE location.
     */
    private void getResListFromNative(File dirs, List<StickerRes> resList) {
        if (dirs.isDirectory()) {
            final File[] files = dirs.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    getResListFromNative(files[i], resList);
                }
            }
        } else {
            if (dirs == null || dirs.length() == 0) {
                // Empty files are removed and not offered as stickers
                dirs.delete();
                return;
            }
            String destFileName = dirs.getAbsolutePath();
            // Keeps only the text after the last slash, so a path ending in /sub/a.png gives
            // diy_a.png; files with the same name in different subfolders share a name, and
            // getRes(String) returns the first of them.
            String fileName = "diy_" + destFileName.substring(destFileName.lastIndexOf("/") + 1);
            StickerRes res = new StickerRes();
            res.setContext(mContext);
            res.setName(fileName);
            res.setIconFileName(destFileName);
            res.setImageFileName(destFileName);
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageType(WBRes.LocationType.CACHE);

            resList.add(res);
        }
    }
}
