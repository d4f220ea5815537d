/*
 * Exercises the overlay layers of a CollageOperationView holding a one-photo template with no
 * images: a bitmap sticker, an editable text sticker and a snap caption. The view sits in a
 * FrameLayout root so that the InstaTextView and SnapEditView editors can be attached beside it.
 * result() idles the main looper before reading the result bitmap, count() measures how much of
 * one colour lies in a horizontal band, and tap() maps result coordinates onto the view before
 * dispatching a touch.
 */
package mobi.alriro.collagemaker.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.resource.LayoutPuzzleManage;
import mobi.alriro.collagemaker.widget.SnapEditView;
import mobi.alriro.lib.collage.CollageConfig;
import mobi.alriro.lib.collage.create.*;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/** Part D: stickers, texts and the snap caption. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextSnapTest {
    Activity act;
    FrameLayout root;
    CollageOperationView cov;
    TextDrawer edited;
    String log = "";

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        CollageConfig.InitMaxShowSize(200, 200);
        root = new FrameLayout(act);
        // The FrameLayout root leaves room for type() to attach an InstaTextView next to the
        // collage view.
        root.addView(cov = new CollageOperationView(act, null));
        act.setContentView(root);
        LayoutBuilder b = new DefaultLayoutBuilder(act);
        new LayoutFactory().buildLayouts(LayoutPuzzleManage.getSingletManager(act).getPuzzleRess(1).get(0).getJsonObject(), b);
        cov.setPuzzle(b.getResult());
        // Renders once so that later counts start from a settled view.
        result();
    }

    Bitmap result() {
        shadowOf(Looper.getMainLooper()).idle();
        return cov.getResultBitmap();
    }

    int count(int color) {
        Bitmap b = result();
        int n = 0;
        // Scans 8000 pixels of the 200-wide result, which is rows 80 to 119 across the full width:
        // i 205 reads (5, 81).
        for (int i = 0; i < 8000; i++) {
            n += b.getPixel(i % 200, 80 + i / 200) == color ? 1 : 0;
        }
        return n;
    }

    /** Taps (x, y) of the result. */
    void tap(float x, float y, long t) {
        View l = cov.getChildAt(1);
        // The offset of child 1 inside the collage view turns result coordinates into coordinates
        // of the view itself.
        x += l.getLeft();
        y += l.getTop();
        cov.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cov.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A null drawer opens the editor for a new text; the sticker surface is hidden while editing,
     * and the EditText is filled with the given text.
     */
    InstaTextView type(TextDrawer drawer, String text) {
        InstaTextView itv = new InstaTextView(act);
        root.addView(itv);
        itv.editText(drawer);
        itv.getShowTextView().setStickerCanvasView(cov.getSurfaceView());
        cov.getSurfaceView().setVisibility(View.INVISIBLE);
        ((EditText) itv.findViewById(R.id.insta_edit)).setText(text);
        return itv;
    }

    @Test
    public void stickerShowsUntilHidden() {
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        cov.addSticker(red, 50, 50);
        assertEquals(Color.RED, result().getPixel(50, 50));
        cov.hideStickerView();
        // After hiding the sticker view, the point where the red sticker was must no longer be
        // red.
        assertNotEquals(Color.RED, result().getPixel(50, 50));
    }

    @Test
    public void textIsAddedAndEdited() {
        cov.setTextStickerInterface(d -> edited = d);
        InstaTextView itv = type(null, "Hello");
        itv.findViewById(R.id.insta_done).performClick();
        // Pressing done detaches the editor from the root and puts the text into the collage.
        assertNull(itv.getParent());
        int white = count(Color.WHITE);
        assertTrue(white > 30);
        // Tapping the centre hits the text, so the listener receives its drawer.
        tap(100, 100, 0);
        assertEquals("Hello", edited.getText());
        itv = type(edited, "Hi");
        // backKey returns true and discards the edit: the text stays "Hello" and the surface
        // becomes visible again.
        assertTrue(itv.backKey());
        assertEquals("Hello", edited.getText());
        assertEquals(View.VISIBLE, cov.getSurfaceView().getVisibility());
        type(edited, "Hi").findViewById(R.id.insta_done).performClick();
        assertEquals("Hi", edited.getText());
        // "Hi" is shorter than "Hello", so it leaves fewer white pixels in the band.
        assertTrue(count(Color.WHITE) < white);
    }

    @Test
    public void captionIsEditedAndRemoved() {
        TextView[] got = {null};
        cov.setSnapListener(new DragSnapView.SnapListener() {
            public void doubleClick(TextView t) { got[0] = t; }
            public void removeSnap() { log += "r"; }
        });
        cov.addSnapText("Snap");
        cov.showSnapView();
        cov.setSnapAlpha(255);
        // At full alpha the caption must fill more than 2000 of the band's 8000 pixels with black.
        assertTrue(count(Color.BLACK) > 2000);
        tap(5, 100, 0);
        // Two taps at the same point 100 ms apart form a double click, which hands over the
        // caption's TextView.
        tap(5, 100, 100);
        assertNotNull(got[0]);
        SnapEditView e = new SnapEditView(act);
        e.setListener(new SnapEditView.SnapEditListener() {
            public void doneEdit(CharSequence c, int a) { log += "d" + a; }
            public void changeText(int a) { log += "c" + a; }
            public void remove() { log += "x"; }
        });
        View done = e.findViewById(R.id.snap_done);
        // Pressing done before a text is chosen must still report through the listener.
        done.performClick();
        e.setSelectText(got[0]);
        ((EditText) e.findViewById(R.id.snap_edit_text)).setText("New");
        done.performClick();
        assertEquals("New", got[0].getText().toString());
        cov.removeSelectSnap();
        assertEquals(0, count(Color.BLACK));
        // The log must hold exactly one doneEdit with 128, one changeText with 255, and then
        // removeSnap.
        assertEquals("d128c255r", log);
    }
}
