package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.instatextview.textview.AndroidBug5497Workaround;

/**
 * Editor for the snap caption, laid over the screen: an edit field, an alpha control, done and
 * remove. Without setSelectText it makes a new caption; with it, it edits that caption's text.
 */
public class SnapEditView extends FrameLayout {
    /** doneEdit gives a new caption, changeText follows the edit of an existing one, remove drops it. */
    public interface SnapEditListener {
        void doneEdit(CharSequence chars, int alph);

        void changeText(int alph);

        void remove();
    }

    private final EditText editText;
    private final SeekBar alphaBar;
    private SnapEditListener listener;
    private TextView selectText;

    public SnapEditView(Context context) {
        super(context);
        inflate(context, R.layout.snap_edit_view, this);
        setBackgroundColor(0x99000000);
        setClickable(true);
        editText = (EditText) findViewById(R.id.snap_edit_text);
        alphaBar = (SeekBar) findViewById(R.id.snap_alpha);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidBug5497Workaround.showKeyboard(editText, false);
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.snap_remove) {
                    listener.remove();
                } else if (selectText == null) {
                    listener.doneEdit(editText.getText().toString(), alphaBar.getProgress());
                } else {
                    selectText.setText(editText.getText().toString());
                    listener.changeText(alphaBar.getProgress());
                }
            }
        };
        findViewById(R.id.snap_done).setOnClickListener(click);
        findViewById(R.id.snap_remove).setOnClickListener(click);
    }

    public void setListener(SnapEditListener listener) {
        this.listener = listener;
    }

    /** Edits this caption: its text and background alpha fill the controls. */
    public void setSelectText(TextView textView) {
        selectText = textView;
        editText.setText(textView.getText());
        alphaBar.setProgress(textView.getBackground().getAlpha());
    }

    public void showEditView() {
        setVisibility(VISIBLE);
        editText.setSelection(editText.length());
        AndroidBug5497Workaround.showKeyboard(editText, true);
    }
}
