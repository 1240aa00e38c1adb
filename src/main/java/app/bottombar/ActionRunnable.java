/*
 * Runnable that carries one of two deferred actions, chosen by kind. Kind 0 invokes a stored
 * Kotlin function. Any other kind closes the current page of the activity reached through a scan
 * event receiver. The target is cast according to kind, so the constructor's kind and target must
 * be paired consistently.
 */
package app.bottombar;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.scan.AppEventReceiver;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 with a target that is not a Function0 fails with a ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0:
                Function0 action = (Function0) this.target;
                Intrinsics.checkNotNullParameter(action, "$action");
                action.invoke();
                return;
            default:
                AppEventReceiver appEventReceiver = (AppEventReceiver) this.target;
                Intrinsics.checkNotNullParameter(appEventReceiver, "$this_handleScanEvent");
                // The activity is looked up when the runnable runs, not when it was created, and
                // closeCurrentPage receives null as its argument.
                AppActivityBase activity = appEventReceiver.activityContext.getActivity();
                activity.closeCurrentPage(null);
                return;
        }
    }
}
