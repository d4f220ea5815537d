/*
 * Each button's index maps to ScaleBarBtns by ordinal, so R.array.scale_bar_btns must list its
 * labels in the enum's order.
 */
package mobi.alriro.collagemaker.widget;

import android.content.Context;

import mobi.alriro.collagemaker.R;

/**
 * The ratio bar: 1:1, 4:5, 5:4, 3:4 and 4:3. The tapped ratio is highlighted and reported.
 */
public class ScaleBarView extends ButtonBarView {

    public enum ScaleBarBtns {SCALE11, SCALE45, SCALE54, SCALE34, SCALE43}

    public interface ScaleBarListener {
        void onScaleBarClick(ScaleBarBtns btns);
    }

    private ScaleBarListener listener;

    public ScaleBarView(Context context) {
        super(context, R.array.scale_bar_btns);
    }

    public void setScaleBarListener(ScaleBarListener listener) {
        this.listener = listener;
    }

    /** Highlights ratio num, 1..5 in ScaleBarBtns order. */
    public void setSelectScaleBtn(int num) {
        // For example, 3 highlights index 2, SCALE54, and 0 gives -1, which clears every
        // highlight.
        selectButton(num - 1);
    }

    @Override
    protected void onButton(int index) {
        selectButton(index);
        if (listener != null) {
            listener.onScaleBarClick(ScaleBarBtns.values()[index]);
        }
    }
}
