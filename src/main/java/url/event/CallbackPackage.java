/*
 * Groups the result callbacks that belong to one package id, together with the event name and the
 * trigger that receives their merged results. Items are marked finished by MarkCompletionTask on
 * URLEventCallbackCenter's handler thread, and isSealed decides whether a package whose items have
 * all finished may be completed there.
 */
package url.event;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackPackage {
    public final List<CallbackPackageItem> callbacks;
    public final String callbackId;
    /**
     * Called as trigger(eventName, mergedResult) by URLEventCallbackCenter.completePackage.
     */
    public final Function2<String, Map<String, ? extends Object>, Unit> trigger;
    public final String eventName;
    /**
     * Starts false; MarkCompletionTask completes a package only when this is true and every item
     * has finished.
     */
    public boolean isSealed;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallbackPackage)) {
            return false;
        }
        CallbackPackage callbackPackage = (CallbackPackage) other;
        if (!Intrinsics.areEqual(this.eventName, callbackPackage.eventName) || !Intrinsics.areEqual(this.callbackId, callbackPackage.callbackId) || !Intrinsics.areEqual(this.trigger, callbackPackage.trigger) || this.isSealed != callbackPackage.isSealed || !Intrinsics.areEqual(this.callbacks, callbackPackage.callbacks)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds eventName, callbackId, trigger, isSealed and callbacks with multiplier 31, so all
        // four references must be non-null, and sealing the package or changing its list changes
        // the hash.
        int hashCode = this.eventName.hashCode();
        return this.callbacks.hashCode() + ((((this.trigger.hashCode() + ((hashCode * 31) + this.callbackId.hashCode()) * 31) * 31) + (this.isSealed ? 1 : 0)) * 31);
    }

    public CallbackPackage(String eventName, String callbackId, Function2<String, Map<String, ? extends Object>, Unit> trigger, List<CallbackPackageItem> list) {
        this.eventName = eventName;
        this.callbackId = callbackId;
        this.trigger = trigger;
        this.isSealed = false;
        this.callbacks = list;
    }

    public final String toString() {
        StringBuilder b = new StringBuilder("CallbackPackage(eventName=");
        b.append(this.eventName);
        b.append(", callbackId=");
        b.append(this.callbackId);
        b.append(", trigger=");
        b.append(this.trigger);
        b.append(", isSealed=");
        b.append(this.isSealed);
        b.append(", callbacks=");
        return b.append(this.callbacks).append(')').toString();
    }
}
