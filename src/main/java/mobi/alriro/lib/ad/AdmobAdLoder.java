package mobi.alriro.lib.ad;

import android.content.Context;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an AdMob banner for a unit id into a container and starts loading it.
 */
public class AdmobAdLoder {

    private AdView adView;

    public void loadAdView(Context context, ViewGroup container, String adUnitId) {
        adView = new AdView(context);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** The loaded view; callers set their AdListener on it. */
    public AdView getAdView() {
        return adView;
    }

    protected AdSize getAdSize() {
        return AdSize.SMART_BANNER;
    }
}
