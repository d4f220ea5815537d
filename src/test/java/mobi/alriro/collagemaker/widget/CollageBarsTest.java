package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.alriro.collagemaker.resource.BgImageManager;
import mobi.alriro.collagemaker.resource.BgResType;
import mobi.alriro.collagemaker.view.CollageOperationView;

import static mobi.alriro.collagemaker.widget.BottomBarView.BottomBarBtns.SHADOW;
import static mobi.alriro.collagemaker.widget.BottomBarView.BottomBarBtns.TEMPLATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageBarsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> got = new ArrayList<Object>();

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 200);
    }

    @Test
    public void shadowFlagFollowsTheShadowButton() {
        BottomBarView.ShadowSelected = false;
        BottomBarView bar = new BottomBarView(ctx);
        bar.setBottomBarListener(got::add);
        bar.getChildAt(SHADOW.ordinal()).performClick();
        bar.getChildAt(TEMPLATE.ordinal()).performClick();
        assertEquals(Arrays.asList(SHADOW, TEMPLATE), got);
        assertTrue(BottomBarView.ShadowSelected);
        // a bar built later (after the one-cell bar) keeps the user's choice
        assertTrue(new BottomBarView(ctx).getChildAt(SHADOW.ordinal()).isSelected());
        bar.setShadowImage(false);
        assertFalse(BottomBarView.ShadowSelected || bar.getChildAt(SHADOW.ordinal()).isSelected());
    }

    @Test
    public void ratioBarShowsAndMovesTheSelection() {
        ScaleBarView bar = new ScaleBarView(ctx);
        bar.setScaleBarListener(got::add);
        bar.setSelectScaleBtn(3);
        assertTrue(bar.getChildAt(2).isSelected());
        bar.getChildAt(4).performClick();
        assertEquals(Arrays.asList(ScaleBarView.ScaleBarBtns.SCALE43), got);
        assertTrue(bar.getChildAt(4).isSelected() && !bar.getChildAt(2).isSelected());
    }

    @Test
    public void cellAndBackBarsReportTheirControls() {
        SinglePicBarView bar = new SinglePicBarView(ctx);
        bar.setSinglePicListener(got::add);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList(SinglePicBarView.SinglePicBtns.values()), got);
        BackSuperiorMenuBar back = new BackSuperiorMenuBar(ctx);
        back.setOnBackMenuBarListener(() -> got.add("finish"));
        back.getChildAt(0).performClick();
        assertEquals("finish", got.get(got.size() - 1));
    }

    @Test
    public void adjustBarReportsOnlyUserChanges() {
        AdjustBarView bar = new AdjustBarView(ctx);
        bar.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
            public void onProgressChanged(int p) { got.add("pad" + p); }
            public void onRoundChanged(int p) { got.add("round" + p); }
            public void onMarginModeChanged(boolean b) { got.add(b); }
        });
        bar.setSeekBarInProgress(40);
        bar.setSelectPaddingModel(true);
        android.widget.SeekBar round = (android.widget.SeekBar) ((ViewGroup) bar.getChildAt(1)).getChildAt(1);
        bar.onProgressChanged(round, 30, true);
        bar.getChildAt(2).performClick();
        assertEquals(Arrays.asList("round30", false), got);
        assertEquals(40, ((android.widget.SeekBar) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getProgress());
    }

    @Test
    public void backgroundListFollowsTheManager() throws Exception {
        BgImageManager manager = BgImageManager.getInstance(ctx);
        BgImageListView view = new BgImageListView(ctx, null);
        final CountDownLatch loaded = new CountDownLatch(2);
        view.setLoadingListener(new CollageOperationView.CollageLoadingListener() {
            public void startLoading() { loaded.countDown(); }
            public void endLoading() { loaded.countDown(); }
        });
        view.setOnShowListListener(() -> got.add("shown"));
        view.setBgItemClickListener(got::add);
        view.setSelectRes((mobi.alriro.collagemaker.resource.BgImageRes) manager.getRes(6, BgResType.COLOR));
        ((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) view.getChildAt(1);
        layout(view);
        assertEquals(manager.getCount(BgResType.COLOR), list.getAdapter().getItemCount());
        ImageView c1 = (ImageView) list.getChildAt(0);
        ImageView c7 = (ImageView) list.getChildAt(6);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) c1.getDrawable()).getColor());
        assertTrue(c7.isSelected() && c7.getDrawable() instanceof BitmapDrawable && !c1.isSelected());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            assertSame(manager.getRes(i, BgResType.COLOR), got.get(i + 1));
        }
        assertEquals("shown", got.get(0));
        view.hideList();
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }
}
