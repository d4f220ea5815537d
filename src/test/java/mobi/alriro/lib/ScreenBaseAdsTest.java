/*
 * Checks two helpers: FragmentActivityTemplate's progress dialog must tolerate repeated show and
 * dismiss calls, and the factory's ad loaders must place their AdView in the given container. The
 * activity is built as a field, so each test gets a fresh one.
 */
package mobi.alriro.lib;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AD300_250AdmobLoder;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.ad.AdmobAdLoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenBaseAdsTest {
    FragmentActivityTemplate a = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();

    @Test
    public void progressDialogShowsOnceAndGoes() {
        a.showProcessDialog();
        // A second show must not open another dialog; exactly one dialog is recorded as shown.
        a.showProcessDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        a.dismissProcessDialog();
        // A second dismiss must be harmless once the dialog is already gone.
        a.dismissProcessDialog();
        assertFalse(d.isShowing());
    }

    @Test
    public void loadersPutTheirAdViewIntoTheContainer() {
        FrameLayout f = new FrameLayout(a);
        AdmobAdLoder l = AdLoaderFactory.getDefaultAdLoader();
        // The loader adds its AdView as the container's first child and sets the unit id passed
        // in.
        l.loadAdView(a, f, "unit-1");
        AdView v = l.getAdView();
        assertSame(v, f.getChildAt(0));
        assertEquals("unit-1", v.getAdUnitId());
        AdListener listener = new AdListener() {};
        v.setAdListener(listener);
        assertSame(listener, v.getAdListener());

        LinearLayout box = new LinearLayout(a);
        AD300_250AdmobLoder b = AdLoaderFactory.get300_250AdLoader();
        b.loadAdView(a, box, "unit-2");
        assertSame(b.getAdView(), box.getChildAt(0));
        // The 300x250 loader must use AdSize.MEDIUM_RECTANGLE, which is 300 by 250.
        assertEquals(AdSize.MEDIUM_RECTANGLE, b.getAdView().getAdSize());
    }
}
