package encoding;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

/**
 * The program's one URL encoder (query values, JSON carried in a URL path segment). Spaces become %20, so
 * Uri.decode, which the router uses on path segments, gives the text back.
 */
public final class UrlEncoding {
    public static final Function1<String, String> encoder = UrlEncoding::encode;

    public static String encode(String value) {
        // Uri.encode keeps letters, digits and _-!.~'()* as they are. "a b/c" becomes "a%20b%2Fc".
        return Uri.encode(value);
    }
}
