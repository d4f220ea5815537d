package mobi.alriro.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.collagemaker.view.StickerCanvasView;
import mobi.alriro.lib.instatextview.text.TextDrawer;

/**
 * The preview part of InstaTextView: it draws the text being typed and, when editing is done,
 * adds it to the sticker canvas (or updates the text being edited) and shows the canvas again.
 */
public class ShowTextStickerView extends View {
    private final TextDrawer preview;
    private TextDrawer target;
    private StickerCanvasView canvasView;
    /** True when a tap on the preview finishes editing and keeps the text. */
    boolean touchResult;

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new TextDrawer(context, "");
    }

    public void setStickerCanvasView(StickerCanvasView canvasView) {
        this.canvasView = canvasView;
    }

    public void setIsTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /** The text to update on finishing, or null for a new text. */
    void setTarget(TextDrawer target) {
        this.target = target;
    }

    void setText(String text) {
        preview.setText(text);
        invalidate();
    }

    /** With apply, the text goes on the canvas (an empty new text is dropped). The canvas is shown either way. */
    void finish(boolean apply) {
        if (canvasView == null) {
            return;
        }
        String text = preview.getText();
        if (apply && target != null) {
            target.setText(text);
        } else if (apply && text.length() > 0) {
            canvasView.addText(new TextDrawer(getContext(), text));
        }
        canvasView.setVisibility(VISIBLE);
        canvasView.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getWidth() / 2f, getHeight() / 3f);
        preview.draw(canvas);
    }
}
