package app.action;

import hashing.HashCombiner;

import helpers.ToStringUtils;

import java.util.List;

import events.EventRule;

/**
 * Ties a callback trigger and the JSON key its parameter is read from to the rules that apply.
 */
public final class EventConfig {
    public final String callbackTrigger;
    public final String jsonParameterKey;
    public final List<EventRule> rules;

    /**
     * All three arguments are null-checked before assignment, so hashCode can dereference them
     * without a guard.
     */
    public EventConfig(String callbackTrigger, String jsonParameterKey, List<EventRule> rules) {
        p6.b_2.p(callbackTrigger, "callbackTrigger");
        p6.b_2.p(jsonParameterKey, "jsonParameterKey");
        p6.b_2.p(rules, "rules");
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
        if (p6.b_2.k(this.callbackTrigger, eventConfig.callbackTrigger) && p6.b_2.k(this.jsonParameterKey, eventConfig.jsonParameterKey) && p6.b_2.k(this.rules, eventConfig.rules)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.rules.hashCode() + HashCombiner.combine(this.jsonParameterKey, this.callbackTrigger.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.b("EventConfig(callbackTrigger=");
        sb.append(this.callbackTrigger);
        sb.append(", jsonParameterKey=");
        sb.append(this.jsonParameterKey);
        sb.append(", rules=");
        // The rules list is appended and the closing parenthesis added in one helper call.
        return ToStringUtils.appendObjectAndClose(sb, this.rules, ')');
    }
}
