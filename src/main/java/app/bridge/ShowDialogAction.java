/*
 * Kotlin zero-argument function object. It keeps the dialog given at construction and passes that
 * same instance to the activity's showDialog on each invoke, returning Unit.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialog;

/**
 * Shows a loading dialog through the host activity.
 */
public final class ShowDialogAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final LoadingDialog dialog;

    public ShowDialogAction(WebMessageHandler host, LoadingDialog dialog) {
        super(0);
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        host.getActivity().showDialog(dialog);
        return Unit.INSTANCE;
    }
}
