package app.bridge;

import inappnotification.InAppNotification;
import inappnotification.NotificationPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the given in-app notification through NotificationPresenter.
 */
public final class ApplyHandlerAction extends Lambda implements Function0 {

    public final InAppNotification handler;

    public ApplyHandlerAction(InAppNotification handler) {
        super(0);
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        NotificationPresenter.show(handler);
        return Unit.INSTANCE;
    }
}
