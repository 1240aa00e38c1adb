/*
 * Pairs a composed EventData with the DispatchScope of the rule that produced it; UrlRouter caches
 * these per trimmed path and reads both fields when dispatching. Equality, hashing and toString
 * cover both fields.
 */
package url.routing;

import events.EventData;

import kotlin.jvm.internal.Intrinsics;

import scopes.DispatchScope;

public final class RoutableEvent {
    public final EventData event;
    public final DispatchScope scope;

    public RoutableEvent(EventData eventData, DispatchScope dispatchScope) {
        Intrinsics.checkNotNullParameter(dispatchScope, "scope");
        this.event = eventData;
        this.scope = dispatchScope;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoutableEvent)) {
            return false;
        }
        RoutableEvent routableEvent = (RoutableEvent) obj;
        return Intrinsics.areEqual(this.event, routableEvent.event) && Intrinsics.areEqual(this.scope, routableEvent.scope);
    }

    @Override
    public final int hashCode() {
        // event may be null and hashes as 0, while scope is null-checked in the constructor and is
        // hashed directly.
        return this.scope.hashCode() + ((this.event == null ? 0 : this.event.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("RoutableEvent(event=");
        b.append(this.event);
        b.append(", scope=");
        b.append(this.scope);
        b.append(')');
        return b.toString();
    }
}
