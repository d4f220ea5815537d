package mobi.alriro.lib.ad;

import com.google.android.gms.ads.AdSize;

/**
 * An AdMob loader for a 300x250 box (the share screen).
 */
public class AD300_250AdmobLoder extends AdmobAdLoder {

    @Override
    protected AdSize getAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }
}
