/*
 * One dialog button, made of a title, an integer style from MessageDialogAction.Style and a
 * callback run. Items are compared and hashed by all three fields, and the callback is compared
 * with its own equals.
 */
package app.action;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class MessageDialogActionItem {
    public final String title;
    public final int style;
    public final Function0<Unit> run;

    public MessageDialogActionItem(String title, int style, Function0 run) {
        // Style 0 is refused: passing null to the null check throws, so no item can be built
        // without a style.
        if (style == 0) Intrinsics.checkNotNullParameter(null, "style");
        Intrinsics.checkNotNullParameter(run, "run");
        this.title = title;
        this.style = style;
        this.run = run;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageDialogActionItem)) {
            return false;
        }
        MessageDialogActionItem messageDialogActionItem = (MessageDialogActionItem) obj;
        if (Intrinsics.areEqual(this.title, messageDialogActionItem.title) && this.style == messageDialogActionItem.style && Intrinsics.areEqual(this.run, messageDialogActionItem.run)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Integer.hashCode(style) is just the style value, so title hash 3 and style 2 give
        // (3*31+2)*31 = 2945 before run's hash is added.
        return this.run.hashCode() + ((Integer.hashCode(this.style) + (this.title.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("MessageDialogActionItem(title=");
        sb.append(this.title);
        sb.append(", style=");
        // Maps 1, 2 and 3 to their names; any other value prints as null.
        sb.append(this.style == MessageDialogAction.Style.NORMAL ? "NORMAL" : this.style == MessageDialogAction.Style.HIGHLIGHT ? "HIGHLIGHT" : this.style == MessageDialogAction.Style.CANCEL ? "CANCEL" : "null");
        sb.append(", run=");
        sb.append(this.run);
        sb.append(')');
        return sb.toString();
    }
}
