package jp.alverex.oneqr.app.core.activity;

import qi.Function0;

import ri.LambdaBase;

import sh.EventSender;

/**
 * Returns the fragment's current sender each time it is called, so it may be null when there is
 * none.
 */
public final class EventSenderProvider extends LambdaBase implements Function0<EventSender> {
    public final OneQRCoreActivity activity;

    public EventSenderProvider(OneQRCoreActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public EventSender invoke() {
        return activity.fragment.currentSender();
    }
}
