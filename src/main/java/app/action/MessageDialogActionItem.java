package app.action;

import helpers.ToStringUtils;

import gi.r_2;

import enums.AccessoryTypeUtil;

import qi.a_2;

/**
 * One button of a message dialog; run is invoked when it is chosen.
 */
public final class MessageDialogActionItem {
    public final String title;
    public final int style;
    public final a_2<r_2> run;

    /**
     * style is validated before any field is set; title is not null-checked but is dereferenced in
     * hashCode.
     */
    public MessageDialogActionItem(String title, int style, a_2 run) {
        checks.ParameterChecks.checkEnumParameter(style, "style");
        p6.b_2.p(run, "run");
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
        if (p6.b_2.k(this.title, messageDialogActionItem.title) && this.style == messageDialogActionItem.style && p6.b_2.k(this.run, messageDialogActionItem.run)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Example with title "" (hash 0): the result is run.hashCode() + hashOf(style) * 31.
        return this.run.hashCode() + ((AccessoryTypeUtil.hashOf(this.style) + (this.title.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.b("MessageDialogActionItem(title=");
        sb.append(this.title);
        sb.append(", style=");
        sb.append(ToStringUtils.styleName(this.style));
        sb.append(", run=");
        sb.append(this.run);
        sb.append(')');
        return sb.toString();
    }
}
