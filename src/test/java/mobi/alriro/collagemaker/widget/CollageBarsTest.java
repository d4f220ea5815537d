/*
 * Checks the collage bars and lists by clicking their children by index and collecting every
 * listener callback in the shared got list, whose printed order is then compared as a whole.
 * child() walks a path of child indexes, bitmap() makes 1x1 sources, and layout() forces a
 * 1000x200 measure and layout so that RecyclerViews create their item views. BottomBarView's
 * static ShadowSelected flag persists across instances, so its test resets it first.
 */
package mobi.alriro.collagemaker.widget;

import android.graphics.*;
import android.graphics.drawable.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.util.*;
import java.util.concurrent.*;

import mobi.alriro.collagemaker.resource.*;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.collagemaker.widget.adapters.IconListAdapter;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.create.LayoutPuzzle;

import static java.util.Arrays.asList;
import static mobi.alriro.collagemaker.resource.BgResType.COLOR;
import static org.junit.Assert.*;

/** Part E: collage bars and lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageBarsTest {
    final android.content.Context ctx = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();

    static View child(View v, int... path) {
        // Each step casts to ViewGroup, so every index on the path except the last must lead to a
        // container.
        for (int i : path) v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    static Bitmap bitmap(int color) {
        return Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    static void layout(View v) {
        // 1 << 30 is MeasureSpec.EXACTLY; ORed with a size it gives exact specs of 1000 by 200.
        v.measure(1000 | 1 << 30, 200 | 1 << 30);
        v.layout(0, 0, 1000, 200);
    }

    @Test
    public void shadowFlagFollowsTheShadowButton() {
        // The flag is static and survives between instances, so it is cleared before counting on
        // the button.
        BottomBarView.ShadowSelected = false;
        BottomBarView bar = new BottomBarView(ctx);
        bar.setBottomBarListener(got::add);
        bar.getChildAt(7).performClick();
        bar.getChildAt(0).performClick();
        assertEquals("[SHADOW, TEMPLATE]", got.toString());
        // A new bar reads the static flag, so it shows its shadow button at index 7 already
        // selected.
        assertTrue(BottomBarView.ShadowSelected && new BottomBarView(ctx).getChildAt(7).isSelected());
        bar.setShadowImage(false);
        assertFalse(BottomBarView.ShadowSelected || bar.getChildAt(7).isSelected());
    }

    @Test
    public void barsReportTheirControlsAndShowTheirValues() {
        ScaleBarView scale = new ScaleBarView(ctx);
        scale.setScaleBarListener(got::add);
        // Asking for button 3 selects child 2; clicking child 4 moves the selection there and
        // reports SCALE43.
        scale.setSelectScaleBtn(3);
        assertTrue(scale.getChildAt(2).isSelected());
        scale.getChildAt(4).performClick();
        assertTrue(scale.getChildAt(4).isSelected() && !scale.getChildAt(2).isSelected());
        SinglePicBarView cell = new SinglePicBarView(ctx);
        cell.setSinglePicListener(got::add);
        // The eight children of SinglePicBarView report, in order, BREAK, REPLACE, FLIP, MIRROR,
        // ROTATE, CIRCULAR, ZOOM_IN and ZOOM_OUT.
        for (int i = 0; i < 8; i++) cell.getChildAt(i).performClick();
        BackSuperiorMenuBar back = new BackSuperiorMenuBar(ctx);
        back.setOnBackMenuBarListener(() -> got.add(0));
        back.getChildAt(0).performClick();
        AdjustBarView adjust = new AdjustBarView(ctx);
        adjust.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
            public void onProgressChanged(int p) { got.add(p); }
            public void onRoundChanged(int p) { got.add(-p); }
            public void onMarginModeChanged(boolean b) { got.add(b); }
        });
        adjust.setSeekBarInProgress(40);
        // These two setters add nothing to got; only the seek bar at child path 1, 1 reports, as a
        // round change of 30 recorded as -30, and child 2 reports margin mode false.
        adjust.setSelectPaddingModel(true);
        adjust.onProgressChanged((SeekBar) child(adjust, 1, 1), 30, true);
        adjust.getChildAt(2).performClick();
        assertEquals("[SCALE43, BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR, ZOOM_IN, ZOOM_OUT, 0, -30, false]", got.toString());
    }

    @Test
    public void backgroundListFollowsTheManager() throws Exception {
        BgImageManager manager = BgImageManager.getInstance(ctx);
        BgImageListView view = new BgImageListView(ctx, null);
        // Counts down once on start and once on end, so reaching zero means a full load cycle.
        CountDownLatch loading = new CountDownLatch(2);
        view.setLoadingListener(new CollageOperationView.CollageLoadingListener() {
            public void startLoading() { loading.countDown(); }
            public void endLoading() { loading.countDown(); }
        });
        view.setOnShowListListener(() -> got.add(0));
        view.setBgItemClickListener(got::add);
        view.setSelectRes((BgImageRes) manager.getRes(6, COLOR));
        // Opening the list fires the show listener first, so got[0] is 0 and each clicked item
        // lands at got[i + 1].
        child(view, 0, 1).performClick();
        assertTrue(loading.await(5, TimeUnit.SECONDS));
        // Idling after the latch lets the adapter update that was posted to the main thread run
        // before layout.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) view.getChildAt(1);
        layout(view);
        assertEquals(manager.getCount(COLOR), list.getAdapter().getItemCount());
        ImageView c1 = (ImageView) list.getChildAt(0), c7 = (ImageView) list.getChildAt(6);
        // -1 is opaque white, the first colour item; item 7 matches the resource selected earlier
        // and is drawn as a bitmap.
        assertEquals(-1, ((ColorDrawable) c1.getDrawable()).getColor());
        assertTrue(c7.isSelected() && c7.getDrawable() instanceof BitmapDrawable && !c1.isSelected());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            assertSame(manager.getRes(i, COLOR), got.get(i + 1));
        }
        assertEquals(0, got.get(0));
    }

    @Test
    public void stripDrawsThePhotosAndReportsTheTappedTemplate() {
        // Two side-by-side cells in a 40x40 puzzle, repeated as three templates.
        LayoutPuzzle puzzle = new LayoutPuzzle(asList(new ImageLayout(new RectF(0, 0, .5f, 1)),
                new ImageLayout(new RectF(.5f, 0, 1, 1))), null, 40, 40);
        IconListAdapter adapter = new IconListAdapter(ctx, Collections.nCopies(3, puzzle));
        adapter.setOnSelectPosition(got::add);
        adapter.setImages(asList(bitmap(Color.RED), bitmap(Color.BLUE)));
        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
        list.setAdapter(adapter);
        adapter.setSelected(2);
        layout(list);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) list.getChildAt(2)).getDrawable()).getBitmap();
        // The red left cell and blue right cell are sampled at x 10 and x 30.
        assertEquals(asList(Color.RED, Color.BLUE), asList(thumb.getPixel(10, 20), thumb.getPixel(30, 20)));
        assertTrue(list.getChildAt(2).isSelected() && !list.getChildAt(0).isSelected());
        // Clicking item 1 reports position 1 and nothing else.
        list.getChildAt(1).performClick();
        assertEquals(asList(1), got);
    }
}
