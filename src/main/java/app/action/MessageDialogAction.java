package app.action;

import hashing.HashCombiner;

import java.util.Map;

/**
 * Action behind a message dialog button, either a URL to route to or a JS event with parameters.
 */
public final class MessageDialogAction {
    public final String routableUrl;
    public final String triggerableJSEventName;
    public final Map<String, Object> triggerableJSEventParams;

    public MessageDialogAction(String routableUrl, String triggerableJSEventName, Map<String, ? extends Object> triggerableJSEventParams) {
        this.routableUrl = routableUrl;
        this.triggerableJSEventName = triggerableJSEventName;
        // The map is kept as passed, not copied; callers must not mutate it while this object is a
        // map key.
        this.triggerableJSEventParams = (Map<String, Object>) triggerableJSEventParams;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageDialogAction)) {
            return false;
        }
        MessageDialogAction messageDialogAction = (MessageDialogAction) obj;
        if (p6.b_2.k(this.routableUrl, messageDialogAction.routableUrl) && p6.b_2.k(this.triggerableJSEventName, messageDialogAction.triggerableJSEventName) && p6.b_2.k(this.triggerableJSEventParams, messageDialogAction.triggerableJSEventParams)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // routableUrl and triggerableJSEventParams must be non-null here even though the
        // constructor allows null.
        return this.triggerableJSEventParams.hashCode() + HashCombiner.combine(this.triggerableJSEventName, this.routableUrl.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.b("MessageDialogAction(routableUrl=");
        sb.append(this.routableUrl);
        sb.append(", triggerableJSEventName=");
        sb.append(this.triggerableJSEventName);
        sb.append(", triggerableJSEventParams=");
        sb.append(this.triggerableJSEventParams);
        sb.append(')');
        return sb.toString();
    }
}
