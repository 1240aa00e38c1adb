package wc;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * Work posted to an activity's handler once a payment has its result: the processing dialog (tag
 * "oneqr_payment_processing") closes.
 */
public final class ActivityActionRunnable implements Runnable {
    public final AppActivityBase activity;

    public ActivityActionRunnable(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Looked up by tag when this runs, so a dialog already gone or never shown leaves nothing
        // to do.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("oneqr_payment_processing");
        // instanceof also rules out null. Allowing state loss lets this close the dialog even
        // after the activity has saved its state.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }
}
