/*
 * Keeps one shared, in-memory list of recently used stickers, loaded once from a JSON array in
 * preferences and written back only by putHistory. getInstance builds the single instance on its
 * first call. addSticker and direct edits to the returned list change memory only, so callers must
 * then call putHistory to keep them. A saved string that fails to parse leaves the list empty.
 */
package mobi.alriro.newsticker.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.newsticker.resources.res.StickerRes;

/**
 * The recently used stickers, newest first, kept in prefs "sticker" by putHistory.
 */
public class StickerHistory {
    private static final String FILE = "sticker";
    private static final String KEY = "history";
    private static final int MAX_SIZE = 30;
    private static StickerHistory stickerHistory;

    private final Context context;
    private final List<StickerRes> resList = new ArrayList<StickerRes>();

    private StickerHistory(Context context) {
        // Holds the application context, since the static instance outlives the caller's activity.
        this.context = context.getApplicationContext();
        String saved = PreferencesUtil.get(this.context, FILE, KEY);
        if (saved == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                StickerRes res = new StickerRes();
                res.setContext(this.context);
                res.setName(item.getString("name"));
                res.setIconFileName(item.getString("icon"));
                res.setImageFileName(item.getString("image"));
                // One saved type covers both icon and image, and putHistory writes it from the
                // image type.
                res.setIconType(WBRes.LocationType.valueOf(item.getString("type")));
                res.setImageType(WBRes.LocationType.valueOf(item.getString("type")));
                resList.add(res);
            }
        } catch (JSONException e) {
            // A partly read array is dropped, so a broken string gives an empty history, not a
            // partial one.
            resList.clear();
        }
    }

    public static StickerHistory getInstance(Context context) {
        if (stickerHistory == null) {
            stickerHistory = new StickerHistory(context);
        }
        return stickerHistory;
    }

    /**
     * The shared list itself, not a copy.
     */
    public List<StickerRes> getStickerResHistory() {
        return resList;
    }

    public boolean isNull() {
        return resList.isEmpty();
    }

    /**
     * Puts the sticker first; an entry of the same name is moved, and the oldest beyond
     * MAX_SIZE dropped.
     */
    public void addSticker(StickerRes res) {
        for (int i = 0; i < resList.size(); i++) {
            if (resList.get(i).getName().equals(res.getName())) {
                resList.remove(i);
                break;
            }
        }
        resList.add(0, res);
        // Only one entry can be over the limit: with 30 kept and a new one added, size 31 drops
        // index 30, the oldest.
        if (resList.size() > MAX_SIZE) {
            resList.remove(MAX_SIZE);
        }
    }

    public void putHistory() {
        JSONArray array = new JSONArray();
        try {
            for (StickerRes res : resList) {
                array.put(new JSONObject().put("name", res.getName()).put("icon", res.getIconFileName())
                        .put("image", res.getImageFileName()).put("type", res.getImageType().name()));
            }
        } catch (JSONException e) {
            // On a JSON error nothing is saved, and the value stored earlier stays.
            return;
        }
        PreferencesUtil.save(context, FILE, KEY, array.toString());
    }
}
