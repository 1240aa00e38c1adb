/*
 * Turns one map entry into a key=value query pair, passing the key and the value's toString
 * through UrlEncoding.encode. A single shared INSTANCE is provided.
 */
package app.network;

import encoding.UrlEncoding;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QueryEncoder extends Lambda implements Function1 {
    public static final QueryEncoder INSTANCE = new QueryEncoder();

    public QueryEncoder() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Map.Entry entry = (Map.Entry) value;
        Intrinsics.checkNotNullParameter(entry, "it");
        // A null value throws on toString, and a key that is not a String fails the cast.
        return UrlEncoding.encode((String) entry.getKey()) + '=' + UrlEncoding.encode(entry.getValue().toString());
    }
}
