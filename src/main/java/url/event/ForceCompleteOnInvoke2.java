package url.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Does the same as ForceCompleteOnInvoke: it marks only the feedback as triggered.
 */
public final class ForceCompleteOnInvoke2 extends Lambda<Unit> implements Function1<String, Unit> {
    public final UrlEventDispatcher dispatcher;

    public ForceCompleteOnInvoke2(UrlEventDispatcher urlEventDispatcher) {
        super(1);
        this.dispatcher = urlEventDispatcher;
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Unit invoke(String str) {
        String cbId = str;
        Intrinsics.checkNotNullParameter(cbId, "cbId");
        // Passing null for finishedFlag keeps the current handled value.
        this.dispatcher.updatePendingEvent(cbId, null, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
