/*
 * Result callback that generateResultCallback returns when no package exists for the event id; it
 * checks that the map is non-null and otherwise does nothing.
 */
package url.event;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultCallback extends Lambda<Unit> implements Function1<Map<String, ? extends Object>, Unit> {
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback();

    public NoOpResultCallback() {
        super(1);
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Unit invoke(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "it");
        return Unit.INSTANCE;
    }
}
