package app.bridge;

import androidx.fragment.app.DialogFragment;

import checks.Intrinsics;
import functions.Function1;
import lambdas.LambdaBase;
import confirmation.ConfirmationDialog;

/**
 * Shared predicate that tells whether a dialog fragment is a ConfirmationDialog.
 */
public final class IsConfirmationDialog extends LambdaBase implements Function1 {

    public static final IsConfirmationDialog INSTANCE = new IsConfirmationDialog();

    public IsConfirmationDialog() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        DialogFragment fragment = (DialogFragment) p1;
        // A null argument throws here, before the type test.
        Intrinsics.checkNotNullParameter(fragment, "dialog");
        return fragment instanceof ConfirmationDialog;
    }
}
