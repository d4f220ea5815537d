/*
 * Drives a CollageOperationView end to end with three generated photos and checks the pixels of
 * its result bitmap. setUp writes one 100x100 PNG each in red, green and blue, every one with a
 * black left quarter, and keeps their Uris in that order. load() then applies template 0 for three
 * photos, a background and the images, and pumps the main looper until the loading listener's
 * counter falls back to zero. Each test then changes padding, shape, scale, background, selection
 * or cropping and compares pixels through px() or whole snapshots with sameAs.
 */
package mobi.alriro.collagemaker.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import mobi.alriro.collagemaker.resource.*;
import mobi.alriro.collagemaker.utils.SampleAsyncMultiBitmapCrop;
import mobi.alriro.lib.bitmap.multi.AsyncMultiBitmapsCrop;
import mobi.alriro.lib.collage.CollageConfig;
import mobi.alriro.lib.collage.CollageView;
import mobi.alriro.lib.collage.create.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really draw, so getPixel on the result reflects the
 * collage rendering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEngineTest {
    /**
     * These are compared for exact equality with result pixels, so cells and white gaps must come
     * out as opaque, unblended colours.
     */
    static final int R = Color.RED, G = Color.GREEN, B = Color.BLUE, W = Color.WHITE;
    Activity act;
    CollageOperationView cov;
    BgImageManager bgs;
    List<Uri> uris = new ArrayList<>();
    /**
     * startLoading increments and endLoading decrements this, so it reads 1 while a load runs and
     * 0 once it is finished.
     */
    int loads;

    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        bgs = BgImageManager.getInstance(act);
        // Caps the shown size at 200x200; every pixel coordinate used below lies inside that
        // square.
        CollageConfig.InitMaxShowSize(200, 200);
        cov = new CollageOperationView(act, null);
        act.setContentView(cov);
        cov.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {
            public void startLoading() { loads++; }
            public void endLoading() { loads--; }
        });
        for (int c : new int[]{R, G, B}) {
            // A photo in one colour with its left quarter black.
            Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            b.eraseColor(c);
            // A default Paint draws black, so x 0 to 25 of each photo is black; flip and rotation
            // are detected by where this strip lands.
            new Canvas(b).drawRect(0, 0, 25, 100, new Paint());
            // Each file is named after the colour's int value, so the three photos never overwrite
            // one another.
            File f = new File(act.getCacheDir(), c + ".png");
            b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            uris.add(Uri.fromFile(f));
        }
    }

    /**
     * Takes the n-th template registered for count photos and feeds its JSON to LayoutFactory; the
     * builder passed in decides what the resulting LayoutPuzzle looks like.
     */
    LayoutPuzzle build(int count, int n, LayoutBuilder builder) {
        new LayoutFactory().buildLayouts(LayoutPuzzleManage.getSingletManager(act).getPuzzleRess(count).get(n).getJsonObject(), builder);
        return builder.getResult();
    }

    void load(BgImageRes bg) throws Exception {
        cov.setPuzzle(build(3, 0, new DefaultLayoutBuilder(act)));
        cov.initBackground(bg);
        cov.setImages(uris);
        // setImages must start exactly one load synchronously before any looper work runs.
        assertEquals(1, loads);
        // Waits up to 300 rounds of 10 ms, about 3 seconds, idling the main looper each time so
        // the posted end of loading can run; it stops early at zero.
        for (int i = 0; i < 300 && loads > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, loads);
    }

    int px(int x, int y) {
        return cov.getResultBitmap().getPixel(x, y);
    }

    @Test
    public void everyCountHasTemplatesThatBuild() {
        // Every photo count from 1 to 15 must offer templates whose cell count equals that photo
        // count.
        for (int n = 1; n <= 15; n++) {
            List<PuzzleRes> list = LayoutPuzzleManage.getSingletManager(act).getPuzzleRess(n);
            // A single photo needs only one template; every other count needs at least two.
            assertTrue(list.size() >= (n == 1 ? 1 : 2));
            for (int t = 0; t < list.size(); t++) {
                assertEquals(n, build(n, t, new DefaultLayoutBuilder(act)).getImageLayouts().size());
            }
        }
        // SampleLayoutBuilder built with 90 must yield a puzzle 90 wide.
        assertEquals(90, build(2, 1, new SampleLayoutBuilder(act, 90)).getWidth());
    }

    @Test
    public void photosFillTheirCellsAndStyleChangesThem() throws Exception {
        load((BgImageRes) bgs.getRes("C1"));
        // Template 0 for 3: one cell over the top half, two below.
        assertEquals(R, px(100, 50));
        assertEquals(G, px(50, 150));
        assertEquals(B, px(150, 150));
        // y 100 is the seam between the top cell and the two lower cells, so with padding it shows
        // the white C1 background.
        assertEquals(W, px(150, 100));
        assertEquals(W, px(150, 2));
        cov.nonuseCollagePadding();
        // Without outer padding the red top cell reaches the edge at y 2.
        assertEquals(R, px(150, 2));
        assertFalse(cov.isUseCollagePadding);
        cov.setAllpadding(0);
        // With all padding at 0 the inner seam closes too, so the blue cell covers y 100 and the
        // corner at (198, 198).
        assertEquals(B, px(150, 100));
        assertEquals(B, px(198, 198));
        cov.setLayoutRound(0.5f);
        // Rounding the cells by 0.5 cuts the corner away and exposes the background again.
        assertEquals(W, px(198, 198));
        cov.changeScale45();
        // The looper is idled so the scale change's posted work runs before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cov.selectScaleBtnNum);
        Bitmap r = cov.getResultBitmap();
        assertEquals(160, r.getWidth());
        assertEquals(200, r.getHeight());
        // The 4:5 result is 160 wide and 200 tall, so the green lower-left cell's centre moves
        // from x 50 to x 40.
        assertEquals(G, r.getPixel(40, 150));
    }

    @Test
    public void backgroundsAndShadow() throws Exception {
        load((BgImageRes) bgs.getRes(0));
        int c = px(150, 100);
        // Background 0 must give a strongly red gap, and blurring the blue photo must turn that
        // gap strongly blue.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 50 && Color.blue(c) < 50);
        cov.setBlurBackground(uris.get(2));
        c = px(150, 100);
        assertTrue(Color.blue(c) > 200 && Color.red(c) < 50);
        BgImageRes color = (BgImageRes) bgs.getRes("C3");
        cov.setBackground(color);
        assertSame(color, cov.getcurBackgroundRes());
        assertEquals(((BgColorImageRes) color).getColor(), px(150, 100));
        BgImageRes tile = (BgImageRes) bgs.getRes("P1");
        cov.setBackground(tile);
        int t = tile.getLocalImageBitmap().getPixel(10, 2);
        // Pixels at x 10 and x 138, 128 apart, must both equal the tile's pixel at (10, 2).
        assertEquals(t, px(10, 2));
        assertEquals(t, px(138, 2));
        cov.setBackground((BgImageRes) bgs.getRes("C1"));
        cov.setAllpadding(16);
        // With padding 16, y 95 falls in the white gap; turning the shadow on must darken it below
        // 245 red.
        assertEquals(W, px(150, 95));
        cov.setShadow(true);
        assertTrue(cov.isShadow());
        assertTrue(Color.red(px(150, 95)) < 245);
    }

    @Test
    public void tappedCellIsSelectedAndEdited() throws Exception {
        load((BgImageRes) bgs.getRes("C1"));
        final List<Boolean> calls = new ArrayList<>();
        cov.setSelectedEditListener(new CollageView.SelectedEditListener() {
            public void onSelectEdit(boolean select) { calls.add(select); }
        });
        View cv = cov.getChildAt(0);
        // Tapping the green lower-left cell selects it, and the listener receives true.
        tap(cv, 50, 150);
        assertEquals(Arrays.asList(true), calls);
        assertEquals(uris.get(1), cov.getSelectedLayout().getSelectedImageLayout().getOriImageUri());
        // The black strip of the 100-wide green photo lands near the left of its cell, so x 12 is
        // black; a flip moves it to x 90.
        assertEquals(0, px(12, 150) & 0xFFFFFF);
        cov.flipHorizontal();
        assertEquals(G, px(12, 150));
        assertEquals(0, px(90, 150) & 0xFFFFFF);
        cov.flipHorizontal();
        Bitmap before = cov.getResultBitmap();
        // One rotation moves the black strip to the top of the cell; four rotations and a zoom in
        // followed by a zoom out must all restore the exact earlier snapshot.
        cov.rotationSelectLayout();
        assertEquals(0, px(50, 110) & 0xFFFFFF);
        cov.rotationSelectLayout();
        cov.rotationSelectLayout();
        cov.rotationSelectLayout();
        assertTrue(before.sameAs(cov.getResultBitmap()));
        cov.imageZoomIn();
        assertFalse(before.sameAs(cov.getResultBitmap()));
        cov.imageZoomOut();
        assertTrue(before.sameAs(cov.getResultBitmap()));
        cov.changeShapeSelectLayout();
        // Changing the cell shape exposes the white background at (8, 105).
        assertEquals(W, px(8, 105));
        // Tapping the selected cell again deselects it and reports false.
        tap(cv, 50, 150);
        assertEquals(Arrays.asList(true, false), calls);
        assertNull(cov.getSelectedLayout());
        tap(cv, 150, 150);
        cov.cancelSelectLayout();
        assertNull(cov.getSelectedLayout());
        // cancelSelectLayout clears the selection without calling the listener, so only the tap's
        // true is added.
        assertEquals(Arrays.asList(true, false, true), calls);
    }

    @Test
    public void multiCropScalesEachPhotoOrFails() throws Exception {
        final List<Object> out = new ArrayList<>();
        AsyncMultiBitmapsCrop.OnMultiBitmapCropListener l = new AsyncMultiBitmapsCrop.OnMultiBitmapCropListener() {
            public void onMultiBitmapCropStart() { }
            public void onMultiBitmapCropSuccess(List<Bitmap> bmps) { out.addAll(bmps); }
            public void onMultiBitmapCriopFaile() { out.add("failed"); }
        };
        // Crops the three photos to size 40; the second call adds a missing file, so that whole
        // batch must report only a failure.
        SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(act, uris, 40, l);
        List<Uri> bad = new ArrayList<>(uris);
        bad.add(Uri.fromFile(new File("/nowhere.png")));
        SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(act, bad, 40, l);
        for (int i = 0; i < 300 && out.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, out.size());
        // The first three entries are the cropped red, green and blue photos in order; at 40 wide
        // the black strip ends near x 10, so (30, 30) of the green one stays green.
        assertEquals(40, ((Bitmap) out.get(2)).getWidth());
        assertEquals(G, ((Bitmap) out.get(1)).getPixel(30, 30));
        assertEquals("failed", out.get(3));
    }

    /**
     * Sends a down and an up at the same instant and point, in the view's own coordinates.
     */
    void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
