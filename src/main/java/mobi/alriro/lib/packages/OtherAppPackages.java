package mobi.alriro.lib.packages;

/**
 * Package names of the apps the share screen hands images to.
 */
public class OtherAppPackages {
    public static String twitterPackage = "com.twitter.android";
    public static String whatsappPackage = "com.whatsapp";
}
