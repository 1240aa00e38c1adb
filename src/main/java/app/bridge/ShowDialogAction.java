package app.bridge;

import core.Unit;
import functions.Function0;
import lambdas.LambdaBase;
import confirmation.ConfirmationDialog;

/**
 * Shows a confirmation dialog through the host activity.
 */
public final class ShowDialogAction extends LambdaBase implements Function0 {

    public final WebMessageHandler host;
    public final ConfirmationDialog dialog;

    public ShowDialogAction(WebMessageHandler host, ConfirmationDialog dialog) {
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
