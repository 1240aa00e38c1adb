/*
 * Deferred Unit-returning action that mirrors the loading-dialog action. Only the dialog type
 * differs, and each invoke passes the same stored instance to showDialog.
 */
package app.bridge;

import dialogs.MessageDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a message dialog through the host activity.
 */
public final class ShowInfoDialogAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final MessageDialog dialog;

    public ShowInfoDialogAction(WebMessageHandler host, MessageDialog dialog) {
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
