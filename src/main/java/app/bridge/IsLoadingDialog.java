/*
 * Kotlin one-argument function object with one shared INSTANCE. invoke casts its argument to
 * DialogFragment and returns a boxed Boolean.
 */
package app.bridge;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialog;

/**
 * Shared predicate that tells whether a dialog fragment is a LoadingDialog.
 */
public final class IsLoadingDialog extends Lambda implements Function1 {

    public static final IsLoadingDialog INSTANCE = new IsLoadingDialog();

    public IsLoadingDialog() {
        super(1);
    }

    @Override
    public final Object invoke(Object arg) {
        // An argument that is not a DialogFragment throws ClassCastException at this cast, and
        // null is rejected by the check that follows.
        DialogFragment fragment = (DialogFragment) arg;
        Intrinsics.checkNotNullParameter(fragment, "dialog");
        return fragment instanceof LoadingDialog;
    }
}
