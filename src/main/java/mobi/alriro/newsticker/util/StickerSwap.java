package mobi.alriro.newsticker.util;

import java.util.List;
import java.util.Map;

import mobi.alriro.newsticker.resources.res.StickerRes;

/**
 * The stickers picked in the sticker screen, handed to the collage: their names, and each
 * name's sticker.
 */
public class StickerSwap {
    public static List<String> stringList;
    public static Map<String, StickerRes> resMap;
}
