/*
 * Describes what happens when an accessory action fires: a URL to route to, the name of a
 * JavaScript event to raise, and that event's parameters. It is a plain value compared, hashed and
 * printed by all three fields, and AccessoryActionConfig stores one per trigger.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AccessoryActionEvent {
    public final String routableUrl;
    public final String triggerableJSEventName;
    public final Map<String, Object> triggerableJSEventParams;

    /**
     * The parameter map is kept as given, cast to Map<String, Object> without copying, so later
     * edits by the caller show through this object.
     */
    public AccessoryActionEvent(String routableUrl, String triggerableJSEventName, Map<String, ? extends Object> triggerableJSEventParams) {
        this.routableUrl = routableUrl;
        this.triggerableJSEventName = triggerableJSEventName;
        this.triggerableJSEventParams = (Map<String, Object>) triggerableJSEventParams;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessoryActionEvent)) {
            return false;
        }
        AccessoryActionEvent accessoryActionEvent = (AccessoryActionEvent) obj;
        if (Intrinsics.areEqual(this.routableUrl, accessoryActionEvent.routableUrl) && Intrinsics.areEqual(this.triggerableJSEventName, accessoryActionEvent.triggerableJSEventName) && Intrinsics.areEqual(this.triggerableJSEventParams, accessoryActionEvent.triggerableJSEventParams)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hash = (routableUrl*31 + event name)*31 + params, in the same field order that equals
        // uses.
        return this.triggerableJSEventParams.hashCode() + (this.routableUrl.hashCode() * 31 + this.triggerableJSEventName.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessoryActionEvent(routableUrl=");
        sb.append(this.routableUrl);
        sb.append(", triggerableJSEventName=");
        sb.append(this.triggerableJSEventName);
        sb.append(", triggerableJSEventParams=");
        sb.append(this.triggerableJSEventParams);
        sb.append(')');
        return sb.toString();
    }
}
