package mobi.alriro.collagemaker.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.lib.swap.SwapBitmap;

/** Part G: the copy dialog of the share screen (compiled once ShareActivity is). */
@RunWith(RobolectricTestRunner.class)
public class ShareCopyDialogTest {
    @Test
    public void copySharesAndHistoryOpensPanel() {
        SwapBitmap.swapIn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        a.findViewById(R.id.btn_share_ins).performClick();
        ShareCopyDialog d = (ShareCopyDialog) ShadowDialog.getLatestDialog();
        d.editText.setText("#t");
        d.findViewById(R.id.copy_btn_copy).performClick();
        assertEquals("#t", CollagemakerApplication.stringList.get(0));
        ClipboardManager c = (ClipboardManager) a.getSystemService(a.CLIPBOARD_SERVICE);
        assertEquals("#t", c.getPrimaryClip().getItemAt(0).getText());
        assertEquals("com.instagram.android", shadowOf(a).getNextStartedActivity().getPackage());
        a.showCopyDialog();
        d.findViewById(R.id.copy_btn_history).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, a.clipHistoryLayout.getVisibility());
        assertSame(a.clipHistoryLayout, a.clipHistoryView.getParent());
    }
}
