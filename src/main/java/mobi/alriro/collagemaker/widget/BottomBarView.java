package mobi.alriro.collagemaker.widget;

import android.content.Context;

import mobi.alriro.collagemaker.R;

/**
 * The collage screen's first bar: one button per {@link BottomBarBtns}. The shadow button shows
 * the shadow state, which {@link #ShadowSelected} follows.
 */
public class BottomBarView extends ButtonBarView {

    /**
     * The shadow button's state, shared between screens. A tap on the shadow button flips it, so
     * after a manual toggle a template change applies the user's choice; setShadowImage sets it
     * with the template default. A new bar starts from it.
     */
    public static boolean ShadowSelected = false;

    public enum BottomBarBtns {TEMPLATE, ADJUST, BLUR, SCALE, STICKER, FLITER, FONT, SHADOW, SNAP}

    public interface BottomBarListener {
        void onClick(BottomBarBtns btns);
    }

    private BottomBarListener listener;

    public BottomBarView(Context context) {
        super(context, R.array.bottom_bar_btns);
        setShadowImage(ShadowSelected);
    }

    public void setBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    /** Shows the shadow button on or off. */
    public void setShadowImage(boolean shadow) {
        ShadowSelected = shadow;
        getChildAt(BottomBarBtns.SHADOW.ordinal()).setSelected(shadow);
    }

    @Override
    protected void onButton(int index) {
        BottomBarBtns btn = BottomBarBtns.values()[index];
        if (btn == BottomBarBtns.SHADOW) {
            setShadowImage(!ShadowSelected);
        }
        if (listener != null) {
            listener.onClick(btn);
        }
    }
}
