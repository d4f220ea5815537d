/*
 * Robolectric tests of gallery widgets in a bare fragment activity: the folder pages of a
 * ViewPager with a tab strip, and the strip of selected photos. The host records the first URI of
 * each selection it is told about. Rows put into the shared media provider, and grids found by
 * their pager fragment tags, let each test check counts, picks and drawn pixels.
 */
package mobi.alriro.collagemaker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.*;
import android.support.v4.view.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import mobi.alriro.collagemaker.*;
import mobi.alriro.collagemaker.widget.*;
import mobi.alriro.collagemaker.widget.adapters.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import vn.tungdx.mediapicker.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPartsTest {
    Host a = Robolectric.buildActivity(Host.class).setup().get();

    public static class Host extends FragmentActivity implements MediaSelectedListener {
        List<Uri> picked = new ArrayList<>();
        public void onHasNoSelected() {}
        public void onHasSelected(List<MediaItem> l) { picked.add(l.get(0).getUriOrigin()); }
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static Uri uri(int id) { return Uri.parse("content://media/external/images/media/" + id); }

    /**
     * Draws the whole view, then cuts out the full-height column of width w starting at x, so one
     * part of the strip can be compared on its own.
     */
    static Bitmap draw(View v, int x, int w) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return Bitmap.createBitmap(b, x, 0, w, b.getHeight());
    }

    GridView grid(int p) {
        // Finds a page's grid by the tag that FragmentPagerAdapter gives its fragments; the
        // fragment's root view is taken to be the grid.
        return (GridView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + p).getView();
    }

    @Test
    public void folderPagesAndTabs() {
        // Five rows of id, path, size and date added: three directly under /s/D, one in a
        // subfolder of it and one under /s/P. Row 3 is the only one under 200000 bytes.
        JobSupport.media().db.execSQL("insert into images values(1,'/s/D/a',200000,10),"
                + "(2,'/s/D/b',200000,30),(3,'/s/D/c',90000,40),(4,'/s/D/x/d',200000,50),(5,'/s/P/e',200000,20)");
        a.setContentView(R.layout.activity_gallery);
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(a.getSupportFragmentManager()) {
            public Fragment getItem(int i) { return GalleryFragment.newInstance(null, new String[]{"all", "/s/D", "/s/P"}[i], 15, null); }
            public int getCount() { return 3; }
            public CharSequence getPageTitle(int i) { return "t" + i; }
        });
        PagerSlidingTabStrip tab = a.findViewById(R.id.indicator);
        tab.setViewPager(pager);
        LinearLayout tabs = (LinearLayout) tab.getChildAt(0);
        TextView t2 = (TextView) tabs.getChildAt(2);
        assertEquals("t2", t2.getText());
        tabs.getChildAt(1).performClick(); idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());

        assertEquals(4, grid(0).getCount());
        // Taps every cell of the /s/D page, and only rows 2 and 1 come back, in that order.
        for (int i = 0; i < grid(1).getCount(); i++) grid(1).performItemClick(null, i, 0);
        assertEquals(List.of(uri(2), uri(1)), a.picked);

        int l = t2.getLeft(), w = t2.getWidth();
        Bitmap left = draw(tab, 0, l), mid = draw(tab, l, w);
        // Moving the dots to tab 2 must redraw only that tab's column, and -1 must restore it.
        tab.setDotsPosition(2);
        assertTrue(left.sameAs(draw(tab, 0, l)) && !mid.sameAs(draw(tab, l, w)));
        tab.setDotsPosition(-1);
        assertTrue(mid.sameAs(draw(tab, l, w)));
    }

    @Test
    public void selectedStrip() {
        List<Uri> list = new ArrayList<>(List.of(uri(1)));
        int[] tap = {-1};
        GallerySelectedListAdapter ad = new GallerySelectedListAdapter(a, list);
        ad.setItemClickListener((p, v, i, id) -> tap[0] = i);
        a.setContentView(R.layout.activity_gallery);
        RecyclerView strip = a.findViewById(R.id.gallery_recycler_view);
        // With no item animator, added and removed rows change the child count as soon as layout
        // runs.
        strip.setItemAnimator(null);
        strip.setLayoutManager(new LinearLayoutManager(a, 0, false));
        strip.setAdapter(ad);
        // The list is edited first and the adapter is then told the position, since addData and
        // removeData take only an index.
        list.add(uri(2)); ad.addData(1); idle();
        assertEquals(2, strip.getChildCount());
        list.remove(0); ad.removeData(0); idle();
        assertEquals(1, strip.getChildCount());
        assertEquals(uri(2), strip.getChildAt(0).getTag());
        strip.getChildAt(0).performClick();
        assertEquals(0, tap[0]);
    }
}
