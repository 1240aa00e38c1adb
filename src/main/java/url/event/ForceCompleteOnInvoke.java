/*
 * Completion callback that takes a package id and marks the dispatcher's pending event under that
 * key as having had its feedback triggered, leaving its handled flag unchanged. The change is
 * applied later, on the dispatcher's handler, by FlushPendingTask.
 */
package url.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForceCompleteOnInvoke extends Lambda<Unit> implements Function1<String, Unit> {
    public final UrlEventDispatcher dispatcher;

    public ForceCompleteOnInvoke(UrlEventDispatcher urlEventDispatcher) {
        super(1);
        this.dispatcher = urlEventDispatcher;
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Unit invoke(String cbId) {
        Intrinsics.checkNotNullParameter(cbId, "cbId");
        this.dispatcher.updatePendingEvent(cbId, null, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
