/*
 * Covers overlays added to a two-photo collage, then everything done on the share screen. col
 * builds the collage and snapshots getResultBitmap into b0, and changed() compares against that
 * snapshot. col must therefore run before bar, changed or share; share calls it itself. Child
 * screens are built from the intent the collage started, using open, and their result goes back
 * through shadowOf(c).receiveResult. click and tap idle the main looper after acting, so each
 * assertion sees the posted UI updates.
 */
package mobi.alriro.collagemaker.jobs;

import static mobi.alriro.collagemaker.JobSupport.*;
import static mobi.alriro.collagemaker.R.id.*;
import static mobi.alriro.collagemaker.application.CollagemakerApplication.stringList;
import static mobi.alriro.collagemaker.widget.BottomBarView.BottomBarBtns.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import com.google.android.gms.ads.AdView;
import java.io.FileInputStream;
import java.util.*;
import mobi.alriro.collagemaker.activity.*;
import mobi.alriro.collagemaker.share.ShareActivity;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.newsticker.activity.StickerMenuActivity;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.util.StickerHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Stickers, texts, captions, then saving, sharing, clip history, ads and analytics on the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerShareJobsTest {
	Application app = RuntimeEnvironment.getApplication();
	TemplateCollageActivity c;
	CollageOperationView v;
	Bitmap b0;
	void col() throws Exception {
		c = collage(photos(2, "DCIM"));
		v = c.findViewById(collage_operation);
		b0 = v.getResultBitmap();
	}
	boolean changed() { return !b0.sameAs(v.getResultBitmap()); }
	/**
	 * Bottom-bar buttons are addressed by their BottomBarBtns ordinal inside the first child of
	 * toor_layout.
	 */
	void bar(Enum<?> b) { click(((ViewGroup) ((ViewGroup) c.findViewById(toor_layout)).getChildAt(0)).getChildAt(b.ordinal())); }
	void idle() { ShadowLooper.idleMainLooper(); }
	<T extends Activity> T open(Class<T> k, Intent i) { return Robolectric.buildActivity(k, i).setup().get(); }
	ShareActivity share() throws Exception {
		col();
		click(c, btn_share);
		return open(ShareActivity.class, started(c));
	}
	/**
	 * Decodes the file at the uri's path so that exported images can be compared with b0's width.
	 */
	int width(Uri u) throws Exception { return BitmapFactory.decodeStream(new FileInputStream(u.getPath())).getWidth(); }
	void tap(View t, long ms) {
		// Sends DOWN at time ms and UP at ms+1, both at the view's centre.
		for (int k = 0; k < 2; k++) t.dispatchTouchEvent(MotionEvent.obtain(ms, ms + k, k, t.getWidth() / 2, t.getHeight() / 2, 0));
		idle();
	}
	/**
	 * Opens the last sticker banner and clicks the first item in its grid, then returns the grid
	 * for further picks.
	 */
	GridView last(Activity s) {
		ViewGroup b = s.findViewById(sticker_banners);
		click(b.getChildAt(b.getChildCount() - 1));
		GridView g = s.findViewById(sticker_grid);
		g.performItemClick(null, 0, 0);
		idle();
		return g;
	}
	void click(Activity a, int id) { click(a.findViewById(id)); }
	void click(View v) { v.performClick(); idle(); }
	String text(Activity a, int id) { return "" + ((TextView) a.findViewById(id)).getText(); }

	@Test
	public void stickers() throws Exception {
		col();
		bar(STICKER);
		var i = started(c);
		var s = open(StickerMenuActivity.class, i);
		var g = last(s);
		g.performItemClick(null, 1, 1);
		click(s, sticker_done);
		shadowOf(c).receiveResult(i, -1, shadowOf(s).getResultIntent());
		idle();
		assertTrue(changed());
		// The chosen grid item 1 must become the head of the sticker history, as the same object.
		assertSame(g.getAdapter().getItem(1), StickerHistory.getInstance(app).getStickerResHistory().get(0));
	}

	@Test
	public void stickerScreen() {
		var h = StickerHistory.getInstance(app).getStickerResHistory();
		// The history list is cleared so the first pick lands in an empty history. Reopening the
		// screen with one entry allows it to be deleted through delete mode, leaving h empty.
		h.clear();
		var s = open(StickerMenuActivity.class, null);
		var g = last(s);
		var r = (StickerRes) g.getAdapter().getItem(0);
		assertEquals("newyear_a.png", r.getName());
		assertTrue(g.getChildAt(0).findViewById(item_selected).isShown());
		h.add(r);
		s = open(StickerMenuActivity.class, null);
		g = s.findViewById(sticker_grid);
		click(s, sticker_delete);
		click(g.getChildAt(0).findViewById(item_delete));
		assertTrue(h.isEmpty());
	}

	@Test
	public void text() throws Exception {
		col();
		bar(FONT);
		((EditText) c.findViewById(insta_edit)).setText("Hi");
		click(c, insta_done);
		assertNull(c.findViewById(insta_edit));
		assertTrue(changed());
		// After done, the editor is removed and the collage changes. A tap at the centre of the
		// surface must reopen the editor with "Hi" still in it.
		tap(v.getSurfaceView(), 0);
		assertEquals("Hi", text(c, insta_edit));
	}

	@Test
	public void snap() throws Exception {
		col();
		bar(SNAP);
		((EditText) c.findViewById(snap_edit_text)).setText("Snap");
		((SeekBar) c.findViewById(snap_alpha)).setProgress(128);
		click(c, snap_done);
		// The snap label is child 1 of the operation view's second child. Seek-bar progress 128
		// must appear as its background alpha.
		var s = (TextView) ((ViewGroup) v.getChildAt(1)).getChildAt(1);
		assertEquals(128, s.getBackground().getAlpha());
		assertTrue(changed());
		// Two taps with down times 0 and 99 ms must reopen the snap editor with the same text.
		tap(s, 0);
		tap(s, 99);
		assertEquals("Snap", text(c, snap_edit_text));
		click(c, snap_remove);
		assertFalse(s.isShown());
	}

	@Test
	public void toShare() throws Exception {
		ImageView i = share().findViewById(save_image);
		assertTrue(b0.sameAs(((BitmapDrawable) i.getDrawable()).getBitmap()));
	}

	@Test
	public void save() throws Exception {
		var a = share();
		click(a, btn_share_save);
		// Saving completes asynchronously. The save_done text ends up as the saved file path,
		// which the VIEW intent then uses.
		waitFor(() -> text(a, save_done).endsWith(".jpg"));
		click(a, save_image);
		var i = started(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(text(a, save_done), i.getData().getPath());
		assertTrue(i.getDataString().contains("/Collagemaker/"));
		assertEquals(b0.getWidth(), width(i.getData()));
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// After delayed tasks run, the latest dialog's neutral button (-3) must start a chooser
		// that wraps a message/rfc822 intent.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(-3));
		assertEquals("message/rfc822", ((Intent) started(a).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void shareOut() throws Exception {
		var a = share();
		int[] ids = {btn_share_facebook, btn_share_message, btn_share_twitter, btn_share_whatsapp, btn_share_mail, btn_share_more, btn_share_ins};
		String[] to = {"com.facebook.katana", "com.facebook.orca", "com.twitter.android", "com.whatsapp", "message/rfc822", "image/jpeg", "com.instagram.android"};
		// Eight rounds cover seven buttons: n = 6 and n = 7 both press the Instagram button. Only
		// the first press handles the copy dialog, by ticking the no-ask box and copying. The
		// second press must go straight to the share intent.
		for (int n = 0; n < 8; n++) {
			int k = Math.min(n, 6);
			click(a, ids[k]);
			if (n == 6) {
				var d = ShadowDialog.getLatestDialog();
				((CheckBox) d.findViewById(copy_no_ask)).setChecked(true);
				click(d.findViewById(copy_btn_copy));
			}
			var x = started(a);
			// When the started intent has no package, it is read as a chooser and its wrapped
			// EXTRA_INTENT is compared. The target is its package if set, otherwise its MIME type.
			if (x.getPackage() == null) x = x.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(to[k], x.getPackage() != null ? x.getPackage() : x.getType());
			assertEquals(b0.getWidth(), width(x.getParcelableExtra(Intent.EXTRA_STREAM)));
		}
	}

	@Test
	public void clipHistory() throws Exception {
		var a = share();
		View ins = a.findViewById(btn_share_ins);
		click(ins);
		var d = ShadowDialog.getLatestDialog();
		EditText e = d.findViewById(copy_edit);
		// Each round copies one tag and reopens the dialog. The expected stored list has the
		// newest entry first, so "#a #b" gives [#b, #a].
		for (String s : "#a #b".split(" ")) {
			assertTrue(d.isShowing());
			e.setText(s);
			click(d.findViewById(copy_btn_copy));
			click(ins);
		}
		assertEquals("[#b, #a]", "" + stringList);
		click(d.findViewById(copy_btn_history));
		assertTrue(a.clipHistoryLayout.isShown());
		// Row 1 holds "#a". Tapping it must return to the still-open dialog with that text in the
		// edit box.
		click(((ViewGroup) a.findViewById(clip_list)).getChildAt(1).findViewById(txt_clip_item));
		assertTrue(d.isShowing());
		assertEquals("#a", "" + e.getText());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Running onCreate again must rebuild stringList from storage in the same order.
		app.onCreate();
		assertEquals("[#b, #a]", "" + stringList);
	}

	@Test
	public void ads() throws Exception {
		var p = new PackageInfo();
		p.packageName = "mobi.alriro.fotocollage";
		ShadowWebView.setCurrentWebViewPackage(p);
		var a = share();
		// Each ad container must hold a banner at child 0 and an AdView at child 1. While the
		// package is absent, clicking the banner opens its market details URL.
		ViewGroup[] ads = {open(GalleryActivity.class, null).findViewById(admob_ad), c.findViewById(admob_ad), a.findViewById(ad_view)};
		for (ViewGroup b : ads) {
			assertTrue(b.getChildAt(1) instanceof AdView);
			click(b.getChildAt(0));
			assertEquals("market://details?id=" + p.packageName, started(a).getDataString());
		}
		shadowOf(app.getPackageManager()).installPackage(p);
		// Once the package is installed, the banner must launch that package instead.
		click(ads[2].getChildAt(0));
		assertEquals(p.packageName, started(a).getComponent().getPackageName());
	}

	@Test
	public void analytics() throws Exception {
		click(share(), btn_share_twitter);
		var log = "";
		// Messages logged under the "Answers" tag are concatenated in order, and the whole
		// sequence must match exactly.
		for (var l : ShadowLog.getLogsForTag("Answers")) log += l.msg;
		assertEquals("scale{share=1:1}contentView{contentType=Share Activity}share{method=Twitter}", log);
	}
}
