/*
 * Launches StickerMenuActivity with a sticker type and a banner index as extras, picks grid items,
 * and checks the result intent and the picks left in StickerSwap's static list and map. The
 * StickerHistory singleton outlives each activity, so every test first sets its history, which
 * changes which banner sits at which index. The looper is idled after setup so the posted grid and
 * banner setup has run.
 */
package mobi.alriro.newsticker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.resources.manager.StickrAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerMenuActivityTest {

    /** Opens the screen on the banner at index; with an empty history the last banner is 19. */
    private Activity open(int index) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StickerMenuActivity.class)
                .putExtra("StickerTypeEnum", StickerTypeEnum.EMOJI).putExtra("stickerIndex", index);
        Activity a = Robolectric.buildActivity(StickerMenuActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.sticker_grid);
    }

    @Test
    public void doneReturnsPicksWithIndexAndType() {
        // The history singleton keeps entries between tests, so it is emptied to fix the banner
        // layout.
        StickerHistory.getInstance(RuntimeEnvironment.getApplication()).getStickerResHistory().clear();
        Activity a = open(19);
        GridView g = grid(a);
        // Clicking item 1 twice deselects it, leaving items 0 and 2, which are newyear_a and
        // newyear_c.
        for (int p : new int[]{0, 1, 2, 1}) g.performItemClick(null, p, p);
        a.findViewById(R.id.sticker_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(19, r.getIntExtra("stickerIndex", -1));
        // The result reports NEWYEAR for banner 19 even though EMOJI was passed, so the index
        // decides the category shown.
        assertEquals(StickerTypeEnum.NEWYEAR, r.getSerializableExtra("StickerTypeEnum"));
        assertEquals(Arrays.asList("newyear_a.png", "newyear_c.png"), StickerSwap.stringList);
        // StickerSwap's map is keyed by sticker name and holds the same object the adapter
        // returns.
        assertSame(g.getAdapter().getItem(2), StickerSwap.resMap.get("newyear_c.png"));
    }

    @Test
    public void bannerShowsItsCategory() {
        StickerHistory.getInstance(RuntimeEnvironment.getApplication()).getStickerResHistory().clear();
        Activity a = open(19);
        ViewGroup banners = (ViewGroup) a.findViewById(R.id.sticker_banners);
        // Banner 18 takes the selection away from 19 and fills the grid with the christmas
        // stickers.
        banners.getChildAt(18).performClick();
        assertTrue(banners.getChildAt(18).isSelected());
        assertFalse(banners.getChildAt(19).isSelected());
        StickerRes first = (StickerRes) grid(a).getAdapter().getItem(0);
        assertEquals("christmas_a.png", first.getName());
    }

    @Test
    public void diyFolderOfManyStickersPicks() throws Exception {
        StickerHistory.getInstance(RuntimeEnvironment.getApplication()).getStickerResHistory().clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "Collagemaker");
        dir.mkdirs();
        // Writes 160 one-byte files named 0.png to 159.png into the Collagemaker folder on
        // external storage.
        for (int i = 0; i < 160; i++) Files.write(new File(dir, i + ".png").toPath(), new byte[]{1});
        Activity a = open(0);
        GridView g = grid(a);
        g.performItemClick(null, 155, 155);
        // A newly created view for item 155 must show the selected mark, so selection is kept
        // apart from the recycled views.
        assertEquals(View.VISIBLE, g.getAdapter().getView(155, null, g).findViewById(R.id.item_selected).getVisibility());
        a.findViewById(R.id.sticker_done).performClick();
        assertSame(g.getAdapter().getItem(155), StickerSwap.resMap.get(StickerSwap.stringList.get(0)));
    }

    @Test
    public void deleteModeRemovesHistorySticker() {
        List<StickerRes> history = StickerHistory.getInstance(RuntimeEnvironment.getApplication())
                .getStickerResHistory();
        StickrAssetsManager cute = new StickrAssetsManager(RuntimeEnvironment.getApplication(), StickerTypeEnum.CUTE);
        history.clear();
        // Two CUTE stickers in history; open(0) here lists exactly these entries.
        history.add((StickerRes) cute.getRes(0));
        history.add((StickerRes) cute.getRes(1));
        Activity a = open(0);
        a.findViewById(R.id.sticker_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete mode shows a delete icon on each item; removing the first drops cute_a from both
        // the history and the adapter.
        grid(a).getChildAt(0).findViewById(R.id.item_delete).performClick();
        assertEquals(1, history.size());
        assertEquals("cute_b.png", history.get(0).getName());
        assertEquals(1, grid(a).getAdapter().getCount());
    }
}
