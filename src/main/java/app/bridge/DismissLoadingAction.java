/*
 * Runs as a deferred Unit-returning action. The lookup goes through the activity's support
 * fragment manager, and the shared IsLoadingDialog instance does the type test.
 */
package app.bridge;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Dismisses the dialog under the activity's dialog tag, but only when it is a loading dialog.
 */
public final class DismissLoadingAction extends Lambda implements Function0 {

    public final WebMessageHandler host;

    public DismissLoadingAction(WebMessageHandler host) { super(0); this.host = host; }

    @Override
    public final Object invoke() {
        AppActivityBase hostView = host.getActivity();
        IsLoadingDialog isLoading = IsLoadingDialog.INSTANCE;
        Fragment fragment = hostView.getSupportFragmentManager().findFragmentByTag(hostView.dialogFragmentTag);
        // A missing fragment, or one that is not a DialogFragment, becomes null, and the action
        // then does nothing.
        DialogFragment dialog = fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
        // The predicate returns a boxed Boolean that is unboxed here. A non-loading dialog under
        // the same tag, such as a message dialog, stays open.
        if (dialog != null && (Boolean) isLoading.invoke(dialog)) { dialog.dismiss(); }
        return Unit.INSTANCE;
    }
}
