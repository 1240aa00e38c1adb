/*
 * Reads event and dispatch_target from one rule object; only the exact value broadcast selects
 * Broadcast, and any other value, including a missing one, selects BoundReceivers.
 */
package app.uiconfig;

import events.EventRule;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import scopes.DispatchScope;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Adapter that turns one rule JSON object into an EventRule for parseAll.
 */
public final class RuleParseFunction extends FunctionReferenceImpl implements Function1 {
    public RuleParseFunction() {
        // Binds this one-argument function to RuleConfigParser.INSTANCE as its receiver, which
        // invoke then checks is non-null.
        super(1, RuleConfigParser.INSTANCE, RuleConfigParser.class, "parseRule", "parseRule(Lorg/json/JSONObject;)Ljp/alverex/android/rufrouter/urlrouter/model/URLEventRule;", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;
        Intrinsics.checkNotNullParameter(json, "p0");
        Objects.requireNonNull((RuleConfigParser) this.receiver);
        try {
            // optString without a default returns an empty string for a missing key.
            String event = json.optString("event");
            String dispatchTarget = json.optString("dispatch_target");
            return new EventRule(event, Intrinsics.areEqual(dispatchTarget, "broadcast") ? DispatchScope.Broadcast.INSTANCE : DispatchScope.BoundReceivers.INSTANCE);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
