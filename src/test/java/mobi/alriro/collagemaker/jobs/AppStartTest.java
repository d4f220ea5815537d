/*
 * Launches the app the way the launcher would and checks that its first screen leads to the
 * gallery. The test first confirms that the runtime Application is CollagemakerApplication. It
 * then resolves the launch intent from the package manager and builds whichever Activity class
 * that intent names, so the manifest decides the start screen. After writing the start-screen
 * image, it clicks the collage button and checks that the intent reported by started names
 * GalleryActivity.
 */
package mobi.alriro.collagemaker.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.collagemaker.JobSupport;
import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.activity.GalleryActivity;
import mobi.alriro.collagemaker.application.CollagemakerApplication;

/**
 * The app as Android starts it, from the manifest's launcher intent with its Application; the start screen is
 * saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startOpensGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CollagemakerApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are rendered or clicked.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The path is relative to the working directory. Try-with-resources closes the stream even
        // if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            JobSupport.render(home.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.findViewById(R.id.home_collage).performClick();
        assertEquals(GalleryActivity.class.getName(), JobSupport.started(home).getComponent().getClassName());
    }
}
