package mobi.alriro.collagemaker.widget;

import android.content.Context;

import mobi.alriro.collagemaker.R;

/**
 * The bar over the bottom bar while a background list is open; its one control closes the list.
 */
public class BackSuperiorMenuBar extends ButtonBarView {

    public interface OnBackMenuBarListener {
        void onClickFinish();
    }

    private OnBackMenuBarListener listener;

    public BackSuperiorMenuBar(Context context) {
        super(context, R.array.back_menu_btns);
    }

    public void setOnBackMenuBarListener(OnBackMenuBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onButton(int index) {
        if (listener != null) {
            listener.onClickFinish();
        }
    }
}
