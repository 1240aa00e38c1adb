/*
 * Shared result callback that accepts a result map and does nothing with it, returning Unit. Its
 * one check is that the map is non-null; invoking it with null throws.
 */
package url.event;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardResultCallback extends Lambda<Unit> implements Function1<Map<String, ? extends Object>, Unit> {
    public static final DiscardResultCallback INSTANCE = new DiscardResultCallback();

    public DiscardResultCallback() {
        super(1);
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Unit invoke(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "$noName_0");
        return Unit.INSTANCE;
    }
}
