package app.bridge;

import core.Unit;
import inappnotification.InAppNotification;
import inappnotification.NotificationPresenter;
import functions.Function0;
import lambdas.LambdaBase;

/**
 * Shows the given in-app notification through NotificationPresenter.
 */
public final class ApplyHandlerAction extends LambdaBase implements Function0 {

    public final InAppNotification handler;

    public ApplyHandlerAction(InAppNotification handler) {
        super(0);
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        NotificationPresenter.show2(handler);
        return Unit.INSTANCE;
    }
}
