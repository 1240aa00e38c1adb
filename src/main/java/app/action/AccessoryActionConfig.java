/*
 * Holds an accessory's settings as an immutable value: a name, a title, an asset type, a map from
 * each trigger gesture to the event it fires, and a free-form extra map. Instances compare, hash
 * and print by all five fields, so two configs built from the same data are interchangeable as map
 * keys or set members.
 */
package app.action;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AccessoryActionConfig {
    public final String name;
    public final String title;
    public final AccessoryAssetTypes assetsType;
    public final Map<AccessoryTrigger, AccessoryActionEvent> actions;
    public final Map<String, Object> extra;

    public AccessoryActionConfig(String name, String title, AccessoryAssetTypes assetsType, Map actions, Map extra) {
        // Only assetsType is checked; a null here throws before any field is assigned.
        Intrinsics.checkNotNullParameter(assetsType, "assetsType");
        this.name = name;
        this.title = title;
        this.assetsType = assetsType;
        this.actions = actions;
        this.extra = extra;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessoryActionConfig)) {
            return false;
        }
        AccessoryActionConfig accessoryActionConfig = (AccessoryActionConfig) obj;
        // Intrinsics.areEqual treats two nulls as equal, while assetsType is compared with == by
        // reference.
        if (Intrinsics.areEqual(this.name, accessoryActionConfig.name) && Intrinsics.areEqual(this.title, accessoryActionConfig.title) && this.assetsType == accessoryActionConfig.assetsType && Intrinsics.areEqual(this.actions, accessoryActionConfig.actions) && Intrinsics.areEqual(this.extra, accessoryActionConfig.extra)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Folds the field hashes in declaration order with multiplier 31: name*31 + title, then
        // that times 31 plus assetsType, and so on, so equal configs hash alike.
        return this.extra.hashCode() + ((this.actions.hashCode() + ((this.assetsType.hashCode() + (this.name.hashCode() * 31 + this.title.hashCode()) * 31) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessoryActionConfig(name=");
        sb.append(this.name);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", assetsType=");
        sb.append(this.assetsType);
        sb.append(", actions=");
        sb.append(this.actions);
        sb.append(", extra=");
        sb.append(this.extra);
        sb.append(')');
        return sb.toString();
    }
}
