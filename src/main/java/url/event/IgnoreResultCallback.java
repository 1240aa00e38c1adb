/*
 * Shared result callback that ignores the result map and returns Unit; the map must be non-null,
 * or the check in invoke throws.
 */
package url.event;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultCallback extends Lambda<Unit> implements Function1<Map<String, ? extends Object>, Unit> {
    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();

    public IgnoreResultCallback() {
        super(1);
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Unit invoke(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "it");
        return Unit.INSTANCE;
    }
}
