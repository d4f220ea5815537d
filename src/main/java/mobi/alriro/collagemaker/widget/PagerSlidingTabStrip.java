/*
 * Wraps one horizontal LinearLayout of tabs in a scroll view that fills its viewport. setViewPager
 * builds one TextView tab per adapter page and subscribes to page changes, so a tab tap and a
 * swipe both end in select. select marks the tab, scrolls it to the centre and records
 * currentPosition. dispatchDraw then paints the underline and the dot over the tabs; an index that
 * has no tab draws nothing.
 */
package mobi.alriro.collagemaker.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle.
 * A tap on a tab shows its page; the current tab is drawn white and underlined, and the tab set
 * with setDotsPosition carries a red dot (-1 for none).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The selected state must come before the empty state set, because the empty set matches every
     * state and the first match wins.
     */
    private static final ColorStateList TAB_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, Color.GRAY});

    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to size the underline and the dot.
     */
    private final float density;
    private int currentPosition;
    private int dotsPosition = -1;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // When the tabs are narrower than the strip, the row is stretched to the strip's width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must already hold its adapter, because the page count and titles are read here.
     */
    public void setViewPager(final ViewPager pager) {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = ScreenInfoUtil.dip2px(getContext(), 16);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(TAB_COLORS);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page at once, since no page-change event fires for it.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setSelected(i == position);
        View tab = tabs.getChildAt(position);
        // For example, a tab at left 500 and 100 wide, in a strip 300 wide, scrolls to 500 - 100 =
        // 400, which puts it at 100..200 on screen.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    /** Marks the tab at position with a dot; -1 marks none. */
    public void setDotsPosition(int position) {
        dotsPosition = position;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = tabs.getChildAt(currentPosition);
        if (current != null) {
            paint.setColor(Color.WHITE);
            // A 3dp bar along the bottom edge, spanning the tab's left to right; it is drawn after
            // the children so that it sits above them.
            canvas.drawRect(current.getLeft(), getHeight() - 3 * density, current.getRight(), getHeight(), paint);
        }
        View dotted = tabs.getChildAt(dotsPosition);
        if (dotted != null) {
            paint.setColor(Color.RED);
            // The dot has a 3dp radius and is centred 8dp in from the tab's right edge and 8dp
            // below the top.
            canvas.drawCircle(dotted.getRight() - 8 * density, 8 * density, 3 * density, paint);
        }
    }
}
