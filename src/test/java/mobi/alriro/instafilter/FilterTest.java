/*
 * Checks every GPUFilterType against its colour matrix and checks FilterBarView's tap and
 * selection. filter() starts the asynchronous filter and pumps the main looper for about 3 seconds
 * until a result arrives on the main thread. The matrix test pushes one 1x1 pixel through each
 * filter and recomputes the expected colour, while the bar test records the resource chosen
 * through resourceFilterChanged.
 */
package mobi.alriro.instafilter;

import static mobi.alriro.lib.filter.gpu.GPUFilterType.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.widget.FilterBarView;
import mobi.alriro.instafilter.resource.GPUFilterRes;
import mobi.alriro.lib.bitmap.*;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest implements FilterBarView.OnFilterBarViewListener {
    Context ctx = RuntimeEnvironment.getApplication();
    Bitmap out;
    GPUFilterRes got;

    public void onFilterBarDisappear() {}

    public void resourceFilterChanged(WBRes r, String p, int c, int w) {
        got = (GPUFilterRes) r;
    }

    Bitmap filter(Bitmap src, GPUFilterType t) throws Exception {
        out = null;
        // A result counts only when the callback runs on the main looper's thread; otherwise out
        // stays null, the loop keeps waiting and null is returned.
        GPUFilter.asyncFilterForType(ctx, src, t, b -> out = ctx.getMainLooper().isCurrentThread() ? b : null);
        for (int i = 0; i < 300 && out == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return out;
    }

    @Test
    public void filtersFollowMatrix() throws Exception {
        // in holds the pixel's red, green, blue and alpha, the four inputs to each matrix row.
        int c = Color.rgb(200, 100, 40), in[] = {200, 100, 40, 255};
        for (GPUFilterType t : values()) {
            int p = filter(Bitmap.createBitmap(new int[]{c}, 1, 1, Bitmap.Config.ARGB_8888), t).getPixel(0, 0);
            int[] o = {Color.red(p), Color.green(p), Color.blue(p)};
            float[] m = t.getMatrix();
            // A type without a matrix must leave the pixel exactly unchanged, and a type with one
            // must change it.
            assertEquals(m == null, p == c);
            for (int r = 0; m != null && r < 3; r++) {
                // The matrix is read as 4x5 row-major: channel r is the offset at column 4 plus
                // four coefficients times RGBA, e.g. red = m[4] + m[0]*200 + m[1]*100 + m[2]*40 +
                // m[3]*255, within 2.
                float v = m[r * 5 + 4];
                for (int k = 0; k < 4; k++) v += m[r * 5 + k] * in[k];
                assertEquals(v, o[r], 2);
            }
        }
    }

    @Test
    public void barTapAndSelect() {
        Bitmap sample = BitmapUtil.getImageFromResourceFile(ctx.getResources(), R.mipmap.img_filter_icon);
        FilterBarView bar = new FilterBarView(ctx, sample);
        int p = sample.getPixel(0, 0);
        // The sample is recycled after its corner pixel is read; the chosen resource's icon must
        // still differ from that pixel.
        sample.recycle();
        bar.setmListener(this);
        bar.getChildAt(2).performClick();
        // Bar child 2 maps to the type with ordinal 2, and NOFILTER maps to child 0.
        assertEquals(values()[2], got.getFilterType());
        assertNotEquals(p, got.getIconBitmap().getPixel(0, 0));
        assertTrue(bar.getChildAt(2).isSelected());
        bar.selectFilter(NOFILTER);
        assertTrue(bar.getChildAt(0).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());
    }
}
