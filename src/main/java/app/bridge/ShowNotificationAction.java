/*
 * Deferred action that passes the stored in-app notification to the static
 * NotificationPresenter.show call when invoked and returns Unit. It needs no host handler or
 * activity.
 */
package app.bridge;

import inappnotification.InAppNotification;
import inappnotification.NotificationPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowNotificationAction extends Lambda implements Function0 {

    public final InAppNotification notification;

    public ShowNotificationAction(InAppNotification notification) {
        super(0);
        this.notification = notification;
    }

    @Override
    public final Object invoke() {
        NotificationPresenter.show(notification);
        return Unit.INSTANCE;
    }
}
