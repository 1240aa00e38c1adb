// Stand-in for Stripe's Token (com.stripe:stripe-android, a payment SDK): a token read from its JSON, with its id.
package com.stripe.android.model;

import org.json.JSONObject;

public class Token {
    public static final Companion Companion = new Companion();
    private final String id;

    private Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static final class Companion {
        /** A token JSON ({"id": "tok_...", "object": "token", ...}); null when it is not one. */
        public Token fromJson(JSONObject json) {
            if (json == null || !"token".equals(json.optString("object")) || json.optString("id").isEmpty()) {
                return null;
            }
            return new Token(json.optString("id"));
        }
    }
}
