/*
 * Binds a callback trigger name and a JSON parameter key to a list of EventRule values. All three
 * are required and null-checked at construction, and the object is a value compared, hashed and
 * printed by them in that order.
 */
package app.action;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import events.EventRule;

public final class EventConfig {
    public final String callbackTrigger;
    public final String jsonParameterKey;
    public final List<EventRule> rules;

    public EventConfig(String callbackTrigger, String jsonParameterKey, List<EventRule> rules) {
        Intrinsics.checkNotNullParameter(callbackTrigger, "callbackTrigger");
        Intrinsics.checkNotNullParameter(jsonParameterKey, "jsonParameterKey");
        // The rules list is stored as given rather than copied, so it stays shared with the
        // caller; an empty list passes the check.
        Intrinsics.checkNotNullParameter(rules, "rules");
        this.callbackTrigger = callbackTrigger;
        this.jsonParameterKey = jsonParameterKey;
        this.rules = rules;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventConfig)) {
            return false;
        }
        EventConfig eventConfig = (EventConfig) obj;
        if (Intrinsics.areEqual(this.callbackTrigger, eventConfig.callbackTrigger) && Intrinsics.areEqual(this.jsonParameterKey, eventConfig.jsonParameterKey) && Intrinsics.areEqual(this.rules, eventConfig.rules)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hash = (callbackTrigger*31 + jsonParameterKey)*31 + rules, so configs whose rule lists
        // hold equal elements in the same order hash alike.
        return this.rules.hashCode() + (this.callbackTrigger.hashCode() * 31 + this.jsonParameterKey.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EventConfig(callbackTrigger=");
        sb.append(this.callbackTrigger);
        sb.append(", jsonParameterKey=");
        sb.append(this.jsonParameterKey);
        sb.append(", rules=");
        sb.append(this.rules);
        sb.append(')');
        return sb.toString();
    }
}
