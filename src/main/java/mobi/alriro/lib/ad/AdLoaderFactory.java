package mobi.alriro.lib.ad;

/**
 * Hands out the AdMob loaders: a banner for the gallery and collage screens, a 300x250 box for the share screen.
 */
public class AdLoaderFactory {

    public static AdmobAdLoder getDefaultAdLoader() {
        return new AdmobAdLoder();
    }

    public static AD300_250AdmobLoder get300_250AdLoader() {
        return new AD300_250AdmobLoder();
    }
}
