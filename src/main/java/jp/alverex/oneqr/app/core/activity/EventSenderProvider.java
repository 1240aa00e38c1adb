/*
 * Returns, on each call, the event sender that the activity's scanner root fragment reports at
 * that moment, so callers always see the current sender.
 */
package jp.alverex.oneqr.app.core.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import events.EventSender;

public final class EventSenderProvider extends Lambda<EventSender> implements Function0<EventSender> {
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
