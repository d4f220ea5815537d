/*
 * Builds a vertical bar of three rows of equal height: two labelled seek bars, each running
 * 0..100, and a check box for the padding mode. Both seek bars share this view as their change
 * listener, and onProgressChanged tells them apart by identity. Values set through the setters
 * arrive with fromUser false and are dropped, so restoring saved values never echoes back to the
 * listener. The check box reports through a click listener, so setChecked from
 * setSelectPaddingModel stays silent as well.
 */
package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The adjust bar: a padding seek bar, a corner-round seek bar and a padding-mode switch. Only the
 * user's changes are reported; the setters show a value silently.
 */
public class AdjustBarView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface AdjustBarInProgressListener {
        void onProgressChanged(int progress);

        void onRoundChanged(int progress);

        void onMarginModeChanged(boolean selectPaddingModel);
    }

    /**
     * Null until setAdjustBarProgressListener runs; changes made before then are not reported
     * anywhere.
     */
    private AdjustBarInProgressListener listener;
    private final SeekBar paddingBar;
    private final SeekBar roundBar;
    private final CheckBox paddingMode;

    public AdjustBarView(Context context) {
        // The dark device theme draws the seek bars and the switch light on the dark bar.
        super(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault));
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.bar_bg));
        // Padding is half the seek value (up to 50), round the value over 200 (up to 0.5).
        paddingBar = addSeekRow(R.string.adjust_padding, 100);
        roundBar = addSeekRow(R.string.adjust_round, 100);
        paddingMode = new CheckBox(getContext());
        paddingMode.setText(R.string.adjust_padding_mode);
        // A click comes only from a user tap, and isChecked already holds the toggled state when
        // onClick runs.
        paddingMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMarginModeChanged(paddingMode.isChecked());
                }
            }
        });
        // A zero base height with weight 1 gives the check box the same share of height as each
        // seek row.
        addView(paddingMode, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
    }

    /**
     * Appends one row holding the label and then the seek bar, which takes whatever width the
     * label leaves. The bar is returned so that the constructor can keep it.
     */
    private SeekBar addSeekRow(int label, int max) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenInfoUtil.dip2px(getContext(), 8);
        row.setPadding(pad, 0, pad, 0);
        TextView text = new TextView(getContext());
        text.setText(label);
        row.addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(this);
        row.addView(bar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return bar;
    }

    public void setAdjustBarProgressListener(AdjustBarInProgressListener listener) {
        this.listener = listener;
    }

    public void setSeekBarInProgress(int progress) {
        paddingBar.setProgress(progress);
    }

    public void setSeekRoundBarProgress(int progress) {
        roundBar.setProgress(progress);
    }

    public void setSelectPaddingModel(boolean selectPaddingModel) {
        paddingMode.setChecked(selectPaddingModel);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // For example, setSeekBarInProgress(40) moves the thumb but stops here.
        if (!fromUser || listener == null) {
            return;
        }
        // Any bar other than paddingBar is taken to be roundBar, which holds while only two rows
        // are added.
        if (bar == paddingBar) {
            listener.onProgressChanged(progress);
        } else {
            listener.onRoundChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
