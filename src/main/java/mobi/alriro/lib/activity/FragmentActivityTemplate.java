package mobi.alriro.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen: a support FragmentActivity with a modal progress dialog.
 * The lifecycle methods stay protected, so subclasses may override them.
 */
public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    /** Shows the modal progress dialog; does nothing if it is already showing. */
    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
            processDialog.setCanceledOnTouchOutside(false);
        }
        if (!processDialog.isShowing() && !isFinishing()) {
            processDialog.show();
        }
    }

    /** Dismisses the progress dialog; does nothing if it is not showing. */
    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog left open would leak the window.
        dismissProcessDialog();
        super.onDestroy();
    }
}
