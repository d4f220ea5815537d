package mobi.alriro.collagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.View;

import java.io.*;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobi.alriro.collagemaker.activity.TemplateCollageActivity;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * Shared set-up of the job tests: photos written to files and served by a media provider, the main looper and
 * background work run until a condition holds, and the collage screen started as the gallery starts it.
 */
public class JobSupport {
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};

    /** The media library: an SQLite table of image rows whose files it opens; it refuses queries while refuse is set. */
    public static class Media extends ContentProvider {
        public SQLiteDatabase db = SQLiteDatabase.create(null);
        public boolean refuse;

        public boolean onCreate() {
            db.execSQL("create table images(_id integer primary key, _data, _size int, date_added int)");
            return true;
        }

        public synchronized Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            if (refuse) throw new SecurityException();
            return db.query("images", p, s, a, null, null, o);
        }

        public synchronized ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            Cursor c = db.rawQuery("select _data from images where _id=?", new String[]{u.getLastPathSegment()});
            c.moveToFirst();
            File f = new File(c.getString(0));
            c.close();
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri u) { return "image/jpeg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The media library of this test, registered on first use. */
    public static Media media() {
        ContentProviderClient c = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("media");
        ContentProvider p = c.getLocalContentProvider();
        c.close();
        return p instanceof Media ? (Media) p : Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Writes n photos of one colour each into folder (under external storage), newest last (after any earlier call), and serves them. */
    public static ArrayList<Uri> photos(int n, String folder) throws IOException {
        Media media = media();
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i % COLORS.length]);
            try (OutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ContentValues v = new ContentValues();
            v.put("_data", f.getPath());
            v.put("_size", 200000);
            v.put("date_added", DatabaseUtils.queryNumEntries(media.db, "images"));
            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.db.insert("images", null, v)));
        }
        return uris;
    }

    /** Runs the main looper, letting background work finish, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The collage screen with these photos, as GalleryActivity starts it, once the collage is drawn. */
    public static TemplateCollageActivity collage(ArrayList<Uri> uris) throws Exception {
        ArrayList<String> strings = new ArrayList<>();
        for (Uri u : uris) strings.add(u.toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", strings).putExtra("image_Number", uris.size());
        TemplateCollageActivity a = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        waitFor(() -> loaded(a));
        return a;
    }

    /** True once every cell of the collage shows its photo. */
    public static boolean loaded(Activity a) {
        for (ImageLayout l : ((CollageOperationView) a.findViewById(R.id.collage_operation)).getPuzzle().getImageLayouts())
            if (l.getmBitmap() == null) return false;
        return true;
    }

    /** What a view shows, as a bitmap. */
    public static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The activity the given one started last, or null. */
    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
