/*
 * An EventHandler that can also be registered and unregistered, with a default canHandle.
 */
package app.action;

import events.EventData;

import events.EventHandler;

import kotlin.Unit;

public interface EventReceiver extends EventHandler {

    public final static class Defaults {
        public static boolean canHandle(EventReceiver accessoryHandler, EventData event) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accessoryHandler, "this");
            // Runs handle with a callback that ignores the result, then reports the handled flag
            // from what handle returns.
            return accessoryHandler.handle(event, result -> Unit.INSTANCE).handled;
        }
    }

    void register();

    void unregister();
}
