package mobi.alriro.lib.packages;

/**
 * Maps an app package to its folder name on external storage.
 */
public class AppPackages {

    /**
     * The last part of the package, capitalised: "mobi.alriro.collagemaker" gives "Collagemaker".
     */
    public static String getAppName(String packageName) {
        String last = packageName.substring(packageName.lastIndexOf('.') + 1);
        return last.substring(0, 1).toUpperCase() + last.substring(1);
    }
}
