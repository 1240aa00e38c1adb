/*
 * One pending result inside a CallbackPackage: id names the item, callbackId names the package it
 * belongs to, and result holds the map it finished with. MarkCompletionTask sets isFinished and
 * result, and completePackage merges every item's result into one map.
 */
package url.event;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackPackageItem {
    public final String callbackId;
    public final String id;
    public boolean isFinished;
    /**
     * Starts as an empty map, so completePackage can merge an unfinished item without a null
     * check.
     */
    public Map<String, ? extends Object> result;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallbackPackageItem)) {
            return false;
        }
        CallbackPackageItem callbackPackageItem = (CallbackPackageItem) other;
        if (!Intrinsics.areEqual(this.id, callbackPackageItem.id) || !Intrinsics.areEqual(this.callbackId, callbackPackageItem.callbackId) || this.isFinished != callbackPackageItem.isFinished || !Intrinsics.areEqual(this.result, callbackPackageItem.result)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds id, callbackId, isFinished and result with multiplier 31; the constructor does not
        // check callbackId, but it must be non-null for this method.
        return this.result.hashCode() + ((((this.id.hashCode() * 31) + this.callbackId.hashCode()) * 31 + (this.isFinished ? 1 : 0)) * 31);
    }

    public CallbackPackageItem(String id, String callbackId) {
        Map<String, ? extends Object> emptyMap = MapsKt.emptyMap();
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.callbackId = callbackId;
        this.isFinished = false;
        this.result = emptyMap;
    }

    public final String toString() {
        StringBuilder b = new StringBuilder("CallbackPackageItem(id=");
        b.append(this.id);
        b.append(", callbackId=");
        b.append(this.callbackId);
        b.append(", isFinished=");
        b.append(this.isFinished);
        b.append(", result=");
        b.append(this.result);
        b.append(')');
        return b.toString();
    }
}
