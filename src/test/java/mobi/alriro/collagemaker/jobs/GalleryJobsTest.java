/*
 * Exercises GalleryActivity's folder tabs, grid pages, multi-select counting, single-pick result
 * and storage-permission handling, plus back-key and back-home navigation from the collage and
 * share screens. open starts the gallery with a start_activity_key mode. The tests use mode 1 for
 * the multi-pick flow with a Next button, and mode 3 for returning one chosen photo. page clicks a
 * tab, lets pending work run, then finds that page's GridView by the pager's
 * "android:switcher:<pager id>:<index>" fragment tag.
 */
package mobi.alriro.collagemaker.jobs;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static mobi.alriro.collagemaker.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import java.util.*;
import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.activity.*;
import mobi.alriro.collagemaker.share.ShareActivity;
import mobi.alriro.collagemaker.widget.BottomBarView;
import mobi.alriro.lib.swap.SwapBitmap;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    static GalleryActivity open(int mode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("start_activity_key", mode);
        return Robolectric.buildActivity(GalleryActivity.class, i).setup().get();
    }

    static GridView page(GalleryActivity a, int p) throws Exception {
        tabs(a).getChildAt(p).performClick();
        waitFor(() -> true);
        return (GridView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + p).getView();
    }

    static ViewGroup tabs(Activity a) {
        // The indicator's first child holds one TextView per folder tab.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
    }

    /**
     * Labels are joined with a trailing comma after each one, for example "all,Camera,".
     */
    static String titles(Activity a) {
        String s = "";
        for (int i = 0; i < tabs(a).getChildCount(); i++) s += ((TextView) tabs(a).getChildAt(i)).getText() + ",";
        return s;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browse() throws Exception {
        for (String f : new String[]{"Old", "DCIM/Camera", "New", "Small"}) photos(2, f);
        // Rows with _id above 6 get a 9-byte size. The test expects the Small folder to be left
        // out of the tabs, so "all" counts 6 photos and each folder page counts 2. The tab order
        // also differs from the order of creation.
        media().db.execSQL("update images set _size=9 where _id>6");
        GalleryActivity a = open(1);
        assertEquals("all,Camera,New,Old,", titles(a));
        for (int p = 0; p < 4; p++) assertEquals(p > 0 ? 2 : 6, page(a, p).getCount());
        ImageView cell = (ImageView) page(a, 1).getChildAt(0);
        waitFor(() -> cell.getDrawable() != null);
        int c = ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(5, 5);
        // Pixel (5, 5) of the first Camera thumbnail must be strongly green with little red.
        assertTrue(Color.green(c) > 200 && Color.red(c) < 60);
    }

    @Test
    public void pick() throws Exception {
        List<Uri> u = photos(2, "DCIM/Camera");
        GalleryActivity a = open(1);
        GridView g = page(a, 0);
        g.performItemClick(null, 0, 0);
        g.performItemClick(null, 1, 0);
        waitFor(() -> true);
        assertEquals("2", text(a, R.id.gallery_num));
        ((ViewGroup) a.findViewById(R.id.gallery_recycler_view)).getChildAt(0).performClick();
        assertEquals("1", text(a, R.id.gallery_num));
        // The count is 1 before these 15 clicks, which would make 16. The gallery must stop at 15
        // and show the limit toast built from the two selected_ strings.
        for (int i = 0; i < 15; i++) g.performItemClick(null, 0, 0);
        waitFor(() -> true);
        assertEquals("15", text(a, R.id.gallery_num));
        assertEquals(a.getString(R.string.selected_left) + 15 + a.getString(R.string.selected_right), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.gallery_next).performClick();
        Intent n = started(a);
        assertEquals(TemplateCollageActivity.class.getName(), n.getComponent().getClassName());
        assertEquals(15, n.getIntExtra("image_Number", 0));
        List<String> s = n.getStringArrayListExtra("uris");
        // The first two uris passed to the collage must be the two photos, in creation order.
        assertEquals(List.of(u.get(0) + "", u.get(1) + ""), s.subList(0, 2));
        // Delete clears the selection to 0 and hides Next.
        a.findViewById(R.id.gallery_delete).performClick();
        assertEquals("0", text(a, R.id.gallery_num));
        assertEquals(View.GONE, a.findViewById(R.id.gallery_next).getVisibility());
    }

    @Test
    public void pickOne() throws Exception {
        List<Uri> u = photos(2, "DCIM/Camera");
        GalleryActivity a = open(3);
        page(a, 1).performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(u.get(0).toString(), shadowOf(a).getResultIntent().getStringExtra("select_single_result_key"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void permission() throws Exception {
        photos(1, "DCIM/Camera");
        GalleryActivity a = open(1);
        // Opening the gallery requests WRITE_EXTERNAL_STORAGE. A photo added afterwards appears
        // only once a grant result (request code 10, 0 = granted) is delivered. A result of -1
        // finishes the activity.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("all,Camera,", titles(a));
        photos(1, "New");
        String[] p = {WRITE_EXTERNAL_STORAGE};
        a.onRequestPermissionsResult(10, p, new int[]{0});
        waitFor(() -> true);
        assertEquals("all,Camera,New,", titles(a));
        assertEquals(2, page(a, 0).getCount());
        assertFalse(a.isFinishing());
        a.onRequestPermissionsResult(10, p, new int[]{-1});
        assertTrue(a.isFinishing());
        // While media().refuse is set, the gallery must open empty. A later grant, after refuse is
        // cleared, must reload both photos.
        media().refuse = true;
        GalleryActivity r = open(1);
        assertEquals(0, page(r, 0).getCount());
        media().refuse = false;
        r.onRequestPermissionsResult(10, p, new int[]{0});
        waitFor(() -> true);
        assertEquals(2, page(r, 0).getCount());
        assertFalse(r.isFinishing());
    }

    @Test
    public void navigation() throws Exception {
        Activity c = collage(photos(2, "DCIM/Camera"));
        ViewGroup bar = (ViewGroup) ((ViewGroup) c.findViewById(R.id.toor_layout)).getChildAt(0);
        // The font button adds one view to root_layout. The first back press removes only that
        // view, and the second finishes the collage screen.
        bar.getChildAt(BottomBarView.BottomBarBtns.FONT.ordinal()).performClick();
        waitFor(() -> true);
        ViewGroup root = c.findViewById(R.id.root_layout);
        int n = root.getChildCount();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        c.dispatchKeyEvent(back);
        assertEquals(n - 1, root.getChildCount());
        assertFalse(c.isFinishing());
        c.dispatchKeyEvent(back);
        assertTrue(c.isFinishing());

        // A 9×9 bitmap is placed in SwapBitmap.swapIn before ShareActivity is built. Back-home
        // must start HomeActivity and finish the share screen.
        SwapBitmap.swapIn = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        Activity s = Robolectric.buildActivity(ShareActivity.class).setup().get();
        s.findViewById(R.id.save_btn_backhome).performClick();
        assertEquals(HomeActivity.class.getName(), started(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
    }
}
