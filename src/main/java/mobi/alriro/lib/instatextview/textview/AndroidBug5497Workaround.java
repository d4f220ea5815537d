package mobi.alriro.lib.instatextview.textview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Works around Android issue 5497: a full-screen window is not resized for the soft keyboard, so
 * editors at the bottom end up under it. The activity's content is shortened to the part of the
 * window the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        if (r.bottom == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = r.bottom;
        int fullHeight = child.getRootView().getHeight();
        int[] location = new int[2];
        child.getLocationInWindow(location);
        // More than a quarter of the window hidden means the keyboard is up.
        child.getLayoutParams().height = fullHeight - r.bottom > fullHeight / 4
                ? r.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
    }

    /** Shows the soft keyboard for a focused field, or hides it. */
    public static void showKeyboard(View field, boolean show) {
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            field.requestFocus();
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }
}
