package app.uiconfig;

import app.lifecycle2.Intrinsics;

import app.reflect.FunctionReferenceBase;

import dispatch.DispatchTarget;

import functions.Function1;

import routing.URLEventRule;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Adapter that turns one rule JSON object into a URLEventRule for parseAll.
 */
public final class RuleParseFunction extends FunctionReferenceBase implements Function1 {
    public RuleParseFunction() {
        super(1, RuleConfigParser.INSTANCE, RuleConfigParser.class, "parseRule", "parseRule(Lorg/json/JSONObject;)Ljp/alverex/android/rufrouter/urlrouter/model/URLEventRule;", 0);
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        Intrinsics.checkParameterNotNull(jSONObject, "p0");
        Objects.requireNonNull((RuleConfigParser) this.receiver);
        try {
            String optString = jSONObject.optString("event");
            // Missing keys read as empty strings. Any dispatch_target other than exactly
            // "broadcast" selects the default target.
            String optString2 = jSONObject.optString("dispatch_target");
            return new URLEventRule(optString, Intrinsics.areEqual(optString2, "broadcast") ? DispatchTarget.Broadcast.INSTANCE : DispatchTarget.Default.INSTANCE);
        } catch (IllegalArgumentException e2) {
            return null;
        }
    }
}
