/*
 * Describes what a dialog button leads to: a URL to route to, a JavaScript event name and that
 * event's parameters. The nested Style class holds the integer button styles used by
 * MessageDialogActionItem. The class itself is a value compared, hashed and printed by its three
 * fields.
 */
package app.action;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDialogAction {
    /** The button styles a MessageDialogActionItem takes. */
    public static final class Style {
        /**
         * Styles start at 1; MessageDialogActionItem rejects 0 and prints any other unlisted value
         * as null.
         */
        public static final int NORMAL = 1, HIGHLIGHT = 2, CANCEL = 3;
    }

    public final String routableUrl;
    public final String triggerableJSEventName;
    public final Map<String, Object> triggerableJSEventParams;

    public MessageDialogAction(String routableUrl, String triggerableJSEventName, Map<String, ? extends Object> triggerableJSEventParams) {
        this.routableUrl = routableUrl;
        this.triggerableJSEventName = triggerableJSEventName;
        // The caller's map is kept through an unchecked cast and is not copied.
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
        // A null field matches only a null field, through areEqual.
        if (Intrinsics.areEqual(this.routableUrl, messageDialogAction.routableUrl) && Intrinsics.areEqual(this.triggerableJSEventName, messageDialogAction.triggerableJSEventName) && Intrinsics.areEqual(this.triggerableJSEventParams, messageDialogAction.triggerableJSEventParams)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hash = (routableUrl*31 + event name)*31 + params.
        return this.triggerableJSEventParams.hashCode() + (this.routableUrl.hashCode() * 31 + this.triggerableJSEventName.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("MessageDialogAction(routableUrl=");
        sb.append(this.routableUrl);
        sb.append(", triggerableJSEventName=");
        sb.append(this.triggerableJSEventName);
        sb.append(", triggerableJSEventParams=");
        sb.append(this.triggerableJSEventParams);
        sb.append(')');
        return sb.toString();
    }
}
