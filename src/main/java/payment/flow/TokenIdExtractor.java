/*
 * Parses a token JSON string with Stripe's Token.fromJson and returns its id. Malformed JSON, a
 * null parse or a null id all give "".
 */
package payment.flow;

import com.stripe.android.model.Token;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Extract a single string token-id from the token JSON; empty if none can be read.
 */
public final class TokenIdExtractor extends Lambda implements Function1 {
    public static final TokenIdExtractor INSTANCE = new TokenIdExtractor();

    public TokenIdExtractor() {
        super(1);
    }

    @Override
    public final Object invoke(Object input) {
        // The cast is outside the try, so a non-String input throws instead of returning "".
        String token = (String) input;
        try {
            Token parsed = Token.Companion.fromJson(new JSONObject(token));
            String id = parsed != null ? parsed.getId() : null;
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
