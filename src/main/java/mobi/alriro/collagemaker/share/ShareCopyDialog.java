package mobi.alriro.collagemaker.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.lib.bitmap.output.share.ShareTag;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

/**
 * The Instagram path of the share screen. Shows a hashtag text to copy before sharing to
 * Instagram, and opens ShareActivity's clip history panel of the texts copied before.
 */
public class ShareCopyDialog extends Dialog {

    EditText editText;
    private CheckBox noAskCheck;
    private ShareActivity shareActivity;

    public ShareCopyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share_copy);
        editText = (EditText) findViewById(R.id.copy_edit);
        editText.setText(ShareTag.getDefaultTag(context));
        noAskCheck = (CheckBox) findViewById(R.id.copy_no_ask);
        findViewById(R.id.copy_btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyAndShare();
            }
        });
        findViewById(R.id.copy_btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                shareActivity.clipHistoryLayout.addView(shareActivity.clipHistoryView);
                shareActivity.clipHistoryLayout.setVisibility(View.VISIBLE);
                shareActivity.clipHistoryView.notifyData();
            }
        });
    }

    public void setShareActivity(ShareActivity activity) {
        shareActivity = activity;
    }

    /**
     * Puts the text on the clipboard and first in the clip history, records whether to ask again
     * (prefs "sysconfig"/"hashtag": "y" asks, "n" shares straight away), then shares to Instagram.
     */
    private void copyAndShare() {
        String text = editText.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("hashtag", text));
        CollagemakerApplication.stringList.remove(text);
        CollagemakerApplication.stringList.add(0, text);
        PreferencesUtil.save(getContext(), "sysconfig", "hashtag", noAskCheck.isChecked() ? "n" : "y");
        dismiss();
        shareActivity.toInsImage();
    }
}
