package wc;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * Work posted to an activity's handler; kind is the case number of the merged lambda class it came from. Kind 1, the
 * only one: a payment has its result, so the processing dialog (tag "oneqr_payment_processing") closes.
 */
public final class ActivityActionRunnable implements Runnable {
    public final AppActivityBase activity;
    public final int kind;

    public ActivityActionRunnable(AppActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("oneqr_payment_processing");
        if (kind == 1 && dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }
}
