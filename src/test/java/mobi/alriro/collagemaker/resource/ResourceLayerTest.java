/*
 * Checks the resource layer without driving screens. It covers background counts and lookups,
 * sticker lists for assets, history and DIY files, banner order, adapter selection and deletion,
 * clip-history rows, and persistence across a restart. StickerHistory lives in a static field, so
 * freshHistory nulls it through reflection and calls getInstance again. The tests use this to
 * start from what is stored rather than from state left by an earlier test, and to simulate a
 * restart.
 */
package mobi.alriro.collagemaker.resource;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.collagemaker.share.ClipHistoryLayout;
import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerAdapter;
import mobi.alriro.newsticker.resources.manager.StickerMenuManager;
import mobi.alriro.newsticker.resources.manager.StickrAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

@RunWith(RobolectricTestRunner.class)
public class ResourceLayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static StickerHistory freshHistory(Application app) throws Exception {
        // The static stickerHistory field is set to null so that the following getInstance call
        // yields a new instance.
        Field f = StickerHistory.class.getDeclaredField("stickerHistory");
        f.setAccessible(true);
        f.set(null, null);
        return StickerHistory.getInstance(app);
    }

    @Test
    public void backgroundCategoriesCountsAndLookups() {
        BgImageManager m = BgImageManager.getInstance(app);
        assertEquals(123, m.getCount());
        // The counts are indexed by ordinal, so their order must follow BgResType's constants.
        // 1+15+42+33+32+0 gives the 123 total.
        int[] counts = {1, 15, 42, 33, 32, 0};
        for (BgResType t : BgResType.values()) assertEquals(t.name(), counts[t.ordinal()], m.getCount(t));
        assertSame(m.getRes(0), m.getRes("bg_blur"));
        assertEquals("backgrounds/halloween/icon/img_bg_01.jpg", ((BgImageRes) m.getRes("S1")).getIconFileName());
        // Within COLOR, index 4 is still a colour entry but index 5 is not. WATERCOLOR starts with
        // tiles, and the empty MAGBG type returns null.
        assertTrue(m.getRes(4, BgResType.COLOR) instanceof BgColorImageRes);
        assertFalse(m.getRes(5, BgResType.COLOR) instanceof BgColorImageRes);
        assertTrue(m.getRes(0, BgResType.WATERCOLOR) instanceof BgTileImageRes);
        assertNull(m.getRes(0, BgResType.MAGBG));
        // Every non-colour background must load its icon. It must also load a local image whenever
        // its image file name is non-empty.
        for (int i = 0; i < m.getCount(); i++) {
            BgImageRes r = (BgImageRes) m.getRes(i);
            if (r instanceof BgColorImageRes) continue;
            assertNotNull(r.getName(), r.getIconBitmap());
            if (r.getImageFileName().length() > 0) assertNotNull(r.getName(), r.getLocalImageBitmap());
        }
    }

    @Test
    public void stickerListsForAssetsHistoryAndDiy() throws Exception {
        StickrAssetsManager cute = new StickrAssetsManager(app, StickerTypeEnum.CUTE);
        assertEquals(3, cute.getCount());
        assertNotNull(((StickerRes) cute.getRes("cute_a.png")).getLocalImageBitmap());

        StickerHistory history = freshHistory(app);
        history.addSticker((StickerRes) cute.getRes(1));
        assertSame(history.getStickerResHistory().get(0), new StickrAssetsManager(app, StickerTypeEnum.HISTORY).getRes(0));

        // The DIY folder is <external storage>/<app name>/sub. x.png has one byte and empty.png
        // has none. The DIY list must show only x.png, named with a diy_ prefix, and the zero-byte
        // file must be gone afterwards.
        File dir = new File(Environment.getExternalStorageDirectory(), AppPackages.getAppName(app.getPackageName()) + "/sub");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "x.png")).write(1);
        File empty = new File(dir, "empty.png");
        empty.createNewFile();
        StickrAssetsManager diy = new StickrAssetsManager(app, StickerTypeEnum.DIY);
        assertEquals(1, diy.getCount());
        assertEquals("diy_x.png", diy.getRes(0).getName());
        assertFalse(empty.exists());
    }

    @Test
    public void bannerOrderFollowsHistoryAndDiy() throws Exception {
        freshHistory(app);
        // With flags (false, true) the list has 19 banners starting at banner_14. With (true,
        // true) and one history entry it has 21, with history then diy in front. (true, false)
        // starts with diy.
        StickerMenuManager plain = new StickerMenuManager(app, false, true);
        assertEquals(19, plain.getCount());
        assertEquals("banner_14", plain.getRes(0).getName());
        StickerHistory.getInstance(app).addSticker((StickerRes) new StickrAssetsManager(app, StickerTypeEnum.SNAP).getRes(0));
        StickerMenuManager full = new StickerMenuManager(app, true, true);
        assertEquals(21, full.getCount());
        assertEquals("banner_history", full.getRes(0).getName());
        assertEquals("banner_diy", full.getRes(1).getName());
        assertEquals("banner_diy", new StickerMenuManager(app, true, false).getRes(0).getName());
    }

    @Test
    public void stickerAdapterSelectsAndDeletes() throws Exception {
        freshHistory(app);
        StickerAdapter adapter = new StickerAdapter(app, StickerTypeEnum.CUTE);
        FrameLayout parent = new FrameLayout(app);
        assertEquals(View.INVISIBLE, adapter.getView(0, null, parent).findViewById(R.id.item_selected).getVisibility());
        // setSelected(0, 0) shows the marker on item 0. In delete mode the marker is hidden even
        // for the selected item 1, and its delete button passes that item to the listener.
        adapter.setSelected(0, 0);
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.item_selected).getVisibility());
        final StickerRes[] deleted = new StickerRes[1];
        adapter.setOnItemDeleteListener(res -> deleted[0] = res);
        adapter.setShowDelete(true);
        adapter.setSelected(0, 1);
        View item = adapter.getView(1, null, parent);
        assertEquals(View.INVISIBLE, item.findViewById(R.id.item_selected).getVisibility());
        item.findViewById(R.id.item_delete).performClick();
        assertSame(adapter.getItem(1), deleted[0]);
    }

    @Test
    public void clipHistoryListsAndReportsTappedRow() {
        // The static list is replaced before the layout is built. Measuring and laying it out at
        // 480×800 makes the RecyclerView create both rows.
        CollagemakerApplication.stringList = new ArrayList<>(Arrays.asList("#one", "#two"));
        ClipHistoryLayout layout = new ClipHistoryLayout(app);
        final int[] tapped = {-1};
        layout.setClipListViewOnItemClcikListener((view, position) -> tapped[0] = position);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        RecyclerView list = layout.findViewById(mobi.alriro.collagemaker.R.id.clip_list);
        assertEquals(2, list.getChildCount());
        TextView row = list.getChildAt(1).findViewById(mobi.alriro.collagemaker.R.id.txt_clip_item);
        assertEquals("#two", row.getText().toString());
        row.performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void historyAndClipsSurviveRestart() throws Exception {
        StickerHistory history = freshHistory(app);
        history.addSticker((StickerRes) new StickrAssetsManager(app, StickerTypeEnum.PIXEL).getRes(2));
        // putHistory stores the entry, and the reloaded singleton must still list pixel_c.png
        // first.
        history.putHistory();
        assertEquals("pixel_c.png", freshHistory(app).getStickerResHistory().get(0).getName());
        PreferencesUtil.save(app, "clip", "0", "#a");
        PreferencesUtil.save(app, "clip", "1", "#b");
        // Clips are saved under preference group "clip" with keys "0" and "1". The anonymous
        // subclass attaches app as its base context so that onCreate can read them, and the list
        // must come back in key order.
        new CollagemakerApplication() { { attachBaseContext(app); } }.onCreate();
        assertEquals(Arrays.asList("#a", "#b"), CollagemakerApplication.stringList);
    }
}
