package app.bridge;

import dialogs.InfoDialog;
import core.Unit;
import functions.Function0;
import lambdas.LambdaBase;

/**
 * Shows an info dialog through the host activity.
 */
public final class ShowInfoDialogAction extends LambdaBase implements Function0 {

    public final WebMessageHandler host;
    public final InfoDialog dialog;

    public ShowInfoDialogAction(WebMessageHandler host, InfoDialog dialog) {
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
