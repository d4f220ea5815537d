/*
 * Forwards each tap as the SinglePicBtns constant at the button's index, highlighting nothing, so
 * R.array.single_pic_btns must follow the enum's order.
 */
package mobi.alriro.collagemaker.widget;

import android.content.Context;

import mobi.alriro.collagemaker.R;

/**
 * The bar shown while one cell is selected: one button per {@link SinglePicBtns}.
 */
public class SinglePicBarView extends ButtonBarView {

    public enum SinglePicBtns {BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR, ZOOM_IN, ZOOM_OUT}

    public interface SinglePicListener {
        void onClick(SinglePicBtns btns);
    }

    private SinglePicListener listener;

    public SinglePicBarView(Context context) {
        super(context, R.array.single_pic_btns);
    }

    public void setSinglePicListener(SinglePicListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onButton(int index) {
        // Taps made before a listener is set are dropped.
        if (listener != null) {
            listener.onClick(SinglePicBtns.values()[index]);
        }
    }
}
