package mobi.alriro.lib.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

/**
 * Asks the user to rate the app, at most as many times as setLimit allows over all runs. The
 * count is kept in prefs "rate" under "shown".
 */
public class RateAgent {

    private static int limit = 1;

    public static void setLimit(int times) {
        limit = times;
    }

    /**
     * Shows the prompt unless it has been shown limit times. Rate opens the app's store page,
     * feedback calls feedback.startFeedback(), later only closes it.
     */
    public static void active(final Activity activity, final Feedback feedback) {
        String v = PreferencesUtil.get(activity, "rate", "shown");
        int shown = v == null ? 0 : Integer.parseInt(v);
        if (shown >= limit) {
            return;
        }
        PreferencesUtil.save(activity, "rate", "shown", String.valueOf(shown + 1));
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OtherApp.openMarket(activity, activity.getPackageName());
                    }
                })
                .setNeutralButton(R.string.rate_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        feedback.startFeedback();
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
