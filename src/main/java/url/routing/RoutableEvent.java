package url.routing;

import events.EventData;

import p6.b_2;

import scopes.DispatchScope;

public final class RoutableEvent {
    public final EventData event;
    public final DispatchScope scope;

    public RoutableEvent(EventData eventData, DispatchScope dispatchScope) {
        b_2.p(dispatchScope, "scope");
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
        return b_2.k(this.event, routableEvent.event) && b_2.k(this.scope, routableEvent.scope);
    }

    @Override
    public final int hashCode() {
        return this.scope.hashCode() + (this.event.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder b = android.support.v4.media.b_2.b("RoutableEvent(event=");
        b.append(this.event);
        b.append(", scope=");
        b.append(this.scope);
        b.append(')');
        return b.toString();
    }
}
