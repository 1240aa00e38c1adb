package app.action;

import hashing.HashCombiner;

import java.util.Map;

/**
 * Action fired for one accessory trigger, either by routing to a URL or by raising a named JS
 * event with parameters.
 */
public final class AccessoryActionEvent {
    public final String routableUrl;
    public final String triggerableJSEventName;
    public final Map<String, Object> triggerableJSEventParams;

    public AccessoryActionEvent(String routableUrl, String triggerableJSEventName, Map<String, ? extends Object> triggerableJSEventParams) {
        this.routableUrl = routableUrl;
        this.triggerableJSEventName = triggerableJSEventName;
        // The params map is stored as given, not copied, so later changes by the caller show up
        // here and alter equals and hashCode.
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
        if (p6.b_2.k(this.routableUrl, accessoryActionEvent.routableUrl) && p6.b_2.k(this.triggerableJSEventName, accessoryActionEvent.triggerableJSEventName) && p6.b_2.k(this.triggerableJSEventParams, accessoryActionEvent.triggerableJSEventParams)) {
            return true;
        }
        return false;
    }

    /**
     * routableUrl and triggerableJSEventParams are dereferenced, so both must be non-null before
     * this object is hashed, even though the constructor accepts null.
     */
    public final int hashCode() {
        return this.triggerableJSEventParams.hashCode() + HashCombiner.combine(this.triggerableJSEventName, this.routableUrl.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.b("AccessoryActionEvent(routableUrl=");
        sb.append(this.routableUrl);
        sb.append(", triggerableJSEventName=");
        sb.append(this.triggerableJSEventName);
        sb.append(", triggerableJSEventParams=");
        sb.append(this.triggerableJSEventParams);
        sb.append(')');
        return sb.toString();
    }
}
