/*
 * Covers three output helpers: SaveToSD writing a JPEG and reporting its path, the share helpers
 * that start an intent carrying the saved image, and RateAgent's prompt limit. next() pops the
 * activity that was started last, unwraps a chooser when no package is expected, checks the target
 * package, and decodes the attached stream to confirm it is the 30-wide image. got is scratch
 * shared within a test: the path and uri in the save test, a marker in the rate test.
 */
package mobi.alriro.lib.bitmap.output;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import java.io.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import mobi.alriro.lib.bitmap.output.save.*;
import mobi.alriro.lib.bitmap.output.share.*;
import mobi.alriro.lib.packages.OtherAppPackages;
import mobi.alriro.lib.rate.RateAgent;

/** Part G: save, share helpers and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareSaveTest {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A blank 30x20 bitmap; width and height are checked again after decoding each saved copy.
     */
    Bitmap bmp = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
    String[] got = new String[2];

    @Test
    public void saveWritesJpegAndReportsPath() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        SaveToSD.saveImage(a, bmp, SaveDIR.APPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            // The exception path also releases the latch, so a failed save reaches the assertions
            // with got still empty.
            public void onSaveDone(String path, Uri uri) { got[0] = path; got[1] = uri.getPath(); done.countDown(); }
            public void onSavingException(Exception e) { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(got[0], got[1]);
        assertTrue(got[0].endsWith(".jpg"));
        Bitmap b = decode(got[0]);
        assertEquals(30, b.getWidth());
        assertEquals(20, b.getHeight());
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(got[0]));
    }

    static Bitmap decode(String path) throws IOException { // decodeFile needs java.io opened
        return BitmapFactory.decodeStream(new FileInputStream(path));
    }

    Intent next(String pkg) throws IOException {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A null package means a chooser was started, and the real intent sits in its
        // EXTRA_INTENT.
        if (pkg == null) {
            assertEquals(Intent.ACTION_CHOOSER, i.getAction());
            i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(pkg, i.getPackage());
        Uri u = i.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(30, decode(u.getPath()).getWidth());
        return i;
    }

    @Test
    public void eachHelperSendsImageToItsApp() throws IOException {
        String tag = ShareTag.getDefaultTag(a);
        // The default share tag is "#CollageMaker"; Twitter and Instagram must receive it as
        // EXTRA_TEXT.
        assertEquals("#CollageMaker", tag);
        ShareToApp.shareImage(a, OtherAppPackages.twitterPackage, "sharetw", tag, bmp);
        assertEquals(tag, next("com.twitter.android").getStringExtra(Intent.EXTRA_TEXT));
        ShareToFacebook.shareImage(a, bmp);
        next("com.facebook.katana");
        ShareToFacebook.shareImageToMessageFromBitmap(a, bmp);
        next("com.facebook.orca");
        ShareToInstagram.shareImage(a, bmp, true);
        assertEquals(tag, next("com.instagram.android").getStringExtra(Intent.EXTRA_TEXT));
        ShareToMail.shareImage(a, bmp);
        assertEquals("message/rfc822", next(null).getType());
        ShareToNoTagApp.shareImage(a, bmp);
        assertNull(next(null).getStringExtra(Intent.EXTRA_TEXT));
        // Once Robolectric resolves activities against installed apps, starting the Facebook
        // intent finds no app, so the helper must show a toast instead.
        shadowOf(a.getApplication()).checkActivities(true);
        ShareToFacebook.shareImage(a, bmp);
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());
    }

    AlertDialog rate() {
        // The callback writes "fb" so the test can see that the neutral button reached it.
        RateAgent.active(a, () -> got[0] = "fb");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rateShowsUpToLimit() {
        // With a limit of 1 the prompt shows once; after reset, a second call shows no dialog.
        RateAgent.setLimit(1);
        rate().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fb", got[0]);
        ShadowAlertDialog.reset();
        assertNull(rate());
        // Raising the limit to 2 shows the prompt again, and the positive button opens the app's
        // market page.
        RateAgent.setLimit(2);
        rate().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=mobi.alriro.collagemaker",
                shadowOf(a).getNextStartedActivity().getDataString());
    }
}
