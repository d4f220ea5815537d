package mobi.alriro.lib.instatextview.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.instatextview.text.TextDrawer;

/**
 * Text editor laid over the screen: a preview of the text, an edit field and a done control.
 * addText starts a new text and editText changes an existing one; done puts the result on the
 * sticker canvas given to getShowTextView().setStickerCanvasView.
 */
public class InstaTextView extends FrameLayout {
    /** Told when editing starts and when the editor has closed. */
    public interface FinishEditTextCall {
        void startEditing();

        void findshEditing();
    }

    private final ShowTextStickerView showTextView;
    private final EditText editText;
    private FinishEditTextCall finishEditTextCall;
    private boolean open;

    public InstaTextView(Context context) {
        super(context);
        inflate(context, R.layout.insta_text_view, this);
        showTextView = (ShowTextStickerView) findViewById(R.id.insta_show_text);
        editText = (EditText) findViewById(R.id.insta_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTextView.setText(s.toString());
            }
        });
        OnClickListener done = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != showTextView || showTextView.touchResult) {
                    close(true);
                }
            }
        };
        findViewById(R.id.insta_done).setOnClickListener(done);
        showTextView.setOnClickListener(done);
    }

    public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
        this.finishEditTextCall = finishEditTextCall;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    public void addText() {
        editText(null);
    }

    /** Edits the given text, or a new one when it is null. */
    public void editText(TextDrawer textDrawer) {
        open = true;
        showTextView.setTarget(textDrawer);
        editText.setText(textDrawer == null ? "" : textDrawer.getText());
        editText.setSelection(editText.length());
        AndroidBug5497Workaround.showKeyboard(editText, true);
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    /** Closes an open editor without keeping the text and returns true; false when none is open. */
    public boolean backKey() {
        if (!open) {
            return false;
        }
        close(false);
        return true;
    }

    private void close(boolean apply) {
        open = false;
        AndroidBug5497Workaround.showKeyboard(editText, false);
        showTextView.finish(apply);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (finishEditTextCall != null) {
            finishEditTextCall.findshEditing();
        }
    }

    public void dispose() {
        showTextView.setStickerCanvasView(null);
        finishEditTextCall = null;
    }
}
