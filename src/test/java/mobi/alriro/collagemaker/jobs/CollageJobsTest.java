/*
 * Drives a three-photo TemplateCollageActivity through its bottom bar, the secondary menu it
 * fills, the template strip and direct touches. Results are checked by sampling rendered pixels
 * and reading cell state from the puzzle. open() runs before each test: it creates fresh photos
 * and the activity, then caches the operation view, its first child and the strip. The helpers
 * share that state: tap and w pump the main looper, at and last walk child indices, and is and
 * gray classify pixels. The tests expect photo i to appear in a colour close to COLORS[i].
 */
package mobi.alriro.collagemaker.jobs;

import static mobi.alriro.collagemaker.JobSupport.*;
import static mobi.alriro.lib.filter.gpu.GPUFilterType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import java.util.*;
import java.util.concurrent.*;
import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.activity.*;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.collagemaker.widget.*;
import mobi.alriro.lib.collage.core.ImageLayout;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The collage screen driven through its bars and taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {
    /**
     * The last child under BAR is the bar currently shown, and the last child under SEC is the
     * current secondary menu; last() and tap(id, i) rely on this.
     */
    static final int BAR = R.id.toor_layout, SEC = R.id.secondary_menu;
    ArrayList<Uri> uris;
    TemplateCollageActivity a;
    CollageOperationView v;
    View cv;
    RecyclerView strip;

    @Before
    public void open() throws Exception {
        a = collage(uris = photos(3, "DCIM/Camera"));
        v = a.findViewById(R.id.collage_operation);
        cv = v.getChildAt(0);
        strip = a.findViewById(R.id.icon_list_view);
    }

    /**
     * On each poll, queued main-looper work runs for 20 ms of looper time before the condition is
     * evaluated, so posted UI updates can land between checks. Passing () -> true is how the tests
     * let pending main-thread work run.
     */
    void w(Callable<Boolean> c) throws Exception {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return c.call();
        });
    }

    /**
     * Each index picks a child of the current view, and -1 picks the last child. For example,
     * at(g, 0, -1) is the last child of g's first child. Every view on the path except the final
     * one must be a ViewGroup, or the cast fails.
     */
    static View at(View g, int... path) {
        for (int i : path) g = ((ViewGroup) g).getChildAt(i == -1 ? ((ViewGroup) g).getChildCount() - 1 : i);
        return g;
    }

    View last(int id) { return at(a.findViewById(id), -1); }

    void tap(View t) throws Exception {
        t.performClick();
        w(() -> true);
    }

    /**
     * For example, tap(BAR, 1) clicks the second button of the bar currently shown and then
     * flushes the looper.
     */
    void tap(int id, int i) throws Exception { tap(at(last(id), i)); }

    static void touch(View t, float x, float y) {
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP at the same point, which together form one
        // tap at (x, y).
        for (int act = 0; act < 2; act++) t.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, y, 0));
    }

    ImageLayout cell(int i) { return v.getPuzzle().getImageLayouts().get(i); }

    /**
     * Each call renders the whole collage child again, so every sample reflects the current state.
     */
    int px(float x, float y) { return render(cv).getPixel((int) x, (int) y); }

    int mid(int i) { RectF r = cell(i).getDrawRect(); return px(r.centerX(), r.centerY()); }

    /**
     * Compares pixels by the summed absolute RGB difference, with a limit of 60 and alpha ignored.
     * For example, a pixel off by 20 in each channel sums to 60 and does not match.
     */
    static boolean is(int p, int i) {
        int c = COLORS[i];
        return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 60;
    }

    /**
     * True only when the red, green and blue bytes are equal. Alpha is not compared.
     */
    static boolean gray(int p) { return (p >> 16 & 255) == (p & 255) && (p >> 8 & 255) == (p & 255); }

    boolean photosShown() {
        for (int i = 0; i < 3; i++) if (!is(mid(i), i)) return false;
        return true;
    }

    /**
     * x and y are fractions of the thumbnail size; for example, (.5, .25) samples the middle of
     * the top quarter. The child must be an ImageView holding a BitmapDrawable.
     */
    int thumb(int t, float x, float y) {
        Bitmap b = ((BitmapDrawable) ((ImageView) strip.getChildAt(t)).getDrawable()).getBitmap();
        return b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight()));
    }

    void template(int t) throws Exception {
        strip.getChildAt(t).performClick();
        w(() -> loaded(a));
    }

    @Test
    public void collageFromTemplate() throws Exception {
        assertEquals("3_0", v.getPuzzle().getName());
        assertTrue(photosShown());
        // Thumbnails load asynchronously, so the first check waits. Template 0 is expected to show
        // colour 0 in its top half and colour 1 at lower left, and template 1 shows colour 1 at
        // upper right.
        w(() -> is(thumb(0, .5f, .25f), 0));
        assertTrue(is(thumb(0, .25f, .75f), 1) && is(thumb(1, .75f, .25f), 1));
        template(1);
        assertEquals("3_1", v.getPuzzle().getName());
        assertTrue(photosShown());
    }

    @Test
    public void withoutPhotosOpensEmptyAndCloses() {
        // Both a missing uris extra and an empty list must let the activity be created and
        // destroyed without throwing.
        for (Intent in : new Intent[]{new Intent(), new Intent().putStringArrayListExtra("uris", new ArrayList<>())})
            assertTrue(Robolectric.buildActivity(TemplateCollageActivity.class, in).setup().destroy().get().isDestroyed());
    }

    @Test
    public void adjust() throws Exception {
        // h sits 10 px above the bottom edge. The sample there starts as colour 1 and must read
        // colour 0 once the padding control is touched at its full width.
        float h = cv.getHeight() - 10;
        assertTrue(is(px(10, h), 1));
        tap(BAR, 1);
        View pad = at(last(SEC), 0, 1), round = at(last(SEC), 1, 1);
        w(() -> pad.getWidth() > 0);
        touch(pad, pad.getWidth(), 5);
        assertTrue(is(px(10, h), 0));
        // After secondary button 2, the pixel at h and the near-corner pixel (1, h+9) both show
        // colour 1 again. Touching the rounding control at full width then turns the corner pixel
        // to colour 0.
        tap(SEC, 2);
        assertTrue(is(px(10, h), 1) && is(px(1, h + 9), 1));
        touch(round, round.getWidth(), 5);
        assertTrue(is(px(1, h + 9), 0));
    }

    @Test
    public void background() throws Exception {
        tap(BAR, 2);
        // seen starts with the corner colour. Each pair selects tab p[0] in the menu's first row,
        // then item p[1] from the list row. Every choice must give a corner colour not seen
        // before, and a choice from tab 0 must match colour 1.
        Set<Integer> seen = new HashSet<>(Collections.singleton(px(2, 2)));
        for (int[] p : new int[][]{{0, 1}, {1, 0}, {1, 5}, {2, 0}, {3, 0}, {4, 0}}) {
            tap(at(last(SEC), 0, p[0]));
            View list = at(last(SEC), 1);
            // The item list fills asynchronously, so the loop waits until item p[1] exists.
            w(() -> ((ViewGroup) list).getChildCount() > p[1]);
            tap(at(list, p[1]));
            assertTrue(seen.add(px(2, 2)));
            assertTrue(p[0] > 0 || is(px(2, 2), 1));
            tap(BAR, 0);
        }
    }

    /** The corners of each photo as drawn. */
    float[] shown() {
        // Each photo uses four floats: the mapped top-left and bottom-right corners of its bitmap,
        // so three cells fill 12 slots.
        float[] f = new float[12];
        for (int i = 0; i < 3; i++) {
            float[] p = {0, 0, cell(i).getmBitmap().getWidth(), cell(i).getmBitmap().getHeight()};
            cell(i).getDisplayMatrix().mapPoints(p);
            System.arraycopy(p, 0, f, 4 * i, 4);
        }
        return f;
    }

    @Test
    public void ratio() throws Exception {
        float[] first = shown();
        tap(BAR, 3);
        float[] r = {1, .8f, 1.25f, .75f, 4 / 3f};
        // i runs from 1 to 5, so i % 5 visits ratios 1 to 4 and then 0, ending on ratio 1. For
        // example, i = 2 expects 0.8. At i = 4, the gray filter is applied to every cell and no
        // corner may move by more than 2 px. The final comparison requires the original geometry
        // to return.
        for (int i = 1; i < 6; i++) {
            tap(SEC, i % 5);
            assertEquals(r[i % 5], cv.getWidth() / (float) cv.getHeight(), .02);
            if (i == 4) {
                float[] before = shown();
                tap(BAR, 5);
                at(last(SEC), 1).performClick();
                w(() -> cell(2).getGpuFilterType() == GRAY);
                assertArrayEquals(before, shown(), 2);
                tap(BAR, 3);
            }
        }
        assertArrayEquals(first, shown(), 2);
    }

    @Test
    public void shadow() throws Exception {
        Bitmap off = render(cv);
        // Bar button 7 must change the render. Switching template away and back must keep the
        // shadowed image, and a second tap must restore the exact original pixels.
        tap(BAR, 7);
        Bitmap on = render(cv);
        assertFalse(on.sameAs(off));
        template(1);
        template(0);
        assertTrue(render(cv).sameAs(on));
        tap(BAR, 7);
        assertTrue(render(cv).sameAs(off));
    }

    @Test
    public void filterAll() throws Exception {
        tap(BAR, 5);
        at(last(SEC), 1).performClick();
        // waitFor without idling the looper is enough for cell 0 to turn gray, and cell 2 must
        // still be unfiltered at that point. Only after w pumps the main looper does cell 2 turn
        // gray.
        waitFor(() -> cell(0).getGpuFilterType() == GRAY);
        assertEquals(NOFILTER, cell(2).getGpuFilterType());
        w(() -> cell(2).getGpuFilterType() == GRAY);
        for (int i = 0; i < 3; i++) assertTrue(gray(mid(i)));
    }

    /**
     * The display matrix text plus the circle flag serves as a fingerprint of a cell's placement.
     */
    String sig(int i) { return cell(i).getDisplayMatrix() + "" + cell(i).isCircle(); }

    @Test
    public void oneCell() throws Exception {
        // A touch at the horizontal centre, a quarter of the way down, selects cell 0 and swaps in
        // the single-photo bar.
        touch(v, cv.getLeft() + cv.getWidth() / 2f, cv.getTop() + cv.getHeight() / 4f);
        w(() -> true);
        assertTrue(last(BAR) instanceof SinglePicBarView);
        // Each of buttons 2 through 7 must change cell 0's fingerprint and leave cell 1's
        // unchanged.
        for (int b = 2; b < 8; b++) {
            String s = sig(0), o = sig(1);
            tap(BAR, b);
            assertNotEquals(s, sig(0));
            assertEquals(o, sig(1));
        }
        at(last(SEC), 1).performClick();
        w(() -> cell(0).getGpuFilterType() == GRAY);
        assertTrue(gray(mid(0)) && is(mid(1), 1));
        tap(BAR, 1);
        // Button 1 starts a picker. The test builds that GalleryActivity by hand, clicks its first
        // grid item, and returns its result with RESULT_OK (-1). Cell 0 must then hold the third
        // photo, shown in colour 2.
        Intent pick = started(a);
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        ((GridView) g.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView()).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(pick, -1, shadowOf(g).getResultIntent());
        w(() -> uris.get(2).equals(cell(0).getOriImageUri()));
        assertTrue(is(mid(0), 2) && is(mid(1), 1));
        // Bar button 0 clears the selection and restores the main bar. The replaced photo must
        // survive the next template switch.
        tap(BAR, 0);
        assertTrue(last(BAR) instanceof BottomBarView && v.getSelectedLayout() == null);
        template(1);
        assertTrue(is(mid(0), 2));
    }
}
