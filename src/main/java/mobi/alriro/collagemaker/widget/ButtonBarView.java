package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.collagemaker.R;

/**
 * A row of word buttons, one per entry of a string array, filling its parent. A selected button is
 * filled with the accent colour. Base of the collage bars, which map a tap to their own enum.
 */
public abstract class ButtonBarView extends LinearLayout {

    public ButtonBarView(Context context, int labelsRes) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.bar_bg));
        String[] labels = getResources().getStringArray(labelsRes);
        for (int i = 0; i < labels.length; i++) {
            TextView btn = new TextView(context);
            btn.setText(labels[i]);
            btn.setTextSize(11);
            btn.setSingleLine(true);
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(getResources().getColorStateList(R.color.bar_btn_text));
            btn.setBackgroundResource(R.drawable.bar_btn_bg);
            final int index = i;
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(index);
                }
            });
            addView(btn, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Called with the index of the tapped button. */
    protected abstract void onButton(int index);

    /** Highlights the button at index alone; -1 clears the highlight. */
    protected void selectButton(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
