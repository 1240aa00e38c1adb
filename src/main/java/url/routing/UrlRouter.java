/*
 * Resolves route URLs into events and delivers them to event handlers. addRule parses patterns
 * into the shared rules list, bindReceiver and unbindReceiver maintain the dispatcher's per-sender
 * receiver lists, and route ties these together: it strips the route prefix, optionally takes a
 * target from JSON in the last segment, finds or composes a RoutableEvent through the LRU cache
 * and ParamMatcher, then delivers it to one receiver, the sender's bound receivers or every
 * receiver. All state sits in static fields, so rules must be added before the URLs they should
 * match are routed, and a cached path keeps its earlier event until evicted.
 */
package url.routing;

import android.net.Uri;

import androidx.collection.LruCache;

import common.UrlConstants;

import url.event.DiscardResultCallback;
import url.event.ForceCompleteOnInvoke;
import url.event.IgnoreResultCallback;
import url.event.NextRoutableEvent;
import url.event.RegisterPendingTask;
import url.event.URLEventCallbackCenter;
import url.event.UrlEventDispatcher;

import events.EventData;
import events.EventHandler;
import events.EventRule;
import events.EventSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import logging.Logger;

import org.json.JSONObject;

import scopes.DispatchScope;
import scopes.ScopeTarget;

public final class UrlRouter {
    /**
     * Instance through which static callers reach the instance methods route and findReceiver.
     */
    public static final UrlRouter INSTANCE = new UrlRouter();
    /**
     * Dispatcher shared by every call; its boundReceivers map, keyed by sender id, is the receiver
     * registry read and written here.
     */
    public static final UrlEventDispatcher registry = new UrlEventDispatcher();
    /**
     * Holds up to 100 composed events keyed by the trimmed path, so a repeated URL skips rule
     * matching; a hit reuses the parameters captured when that path was first composed.
     */
    public static final LruCache<String, RoutableEvent> eventCache = new LruCache<>(100);
    /**
     * UrlEventMeta entries in registration order; route tries them front to back and stops at the
     * first match.
     */
    public static final ArrayList rules = new ArrayList();

    /**
     * Routes with no caller-supplied scope, leaving the choice to an extra_info target or the
     * matched rule.
     */
    public static boolean routeUrl(String url, EventSender eventSender) {
        return INSTANCE.route(url, eventSender, null);
    }

    /**
     * Splits the rule path on '/' and records each piece as a UrlElement, a leading ':' marking a
     * parameter. Example: "feed/:id" becomes [feed literal, id parameter]; a leading slash yields
     * an empty literal first element, so routed paths must split the same way to match. Rules are
     * only appended, so a pattern registered again later is shadowed by the earlier one.
     */
    public static void addRule(EventRule eventRule) {
        Intrinsics.checkNotNullParameter(eventRule, "rule");
        String pattern = eventRule.path;
        Iterable parts = StringsKt.split(pattern, new char[]{'/'}, false, 0);
        ArrayList<UrlElement> elements = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator iterator = parts.iterator();
        while (true) {
            boolean nonEmpty = true;
            if (!iterator.hasNext()) {
                break;
            }
            String part = (String) iterator.next();
            Intrinsics.checkNotNullParameter(part, "<this>");
            boolean isParameter = false;
            // Empty pieces from leading, trailing or doubled slashes are caught here so charAt(0)
            // is never called on an empty string; they stay as empty literals.
            if (part.length() <= 0) {
                nonEmpty = false;
            }
            if (nonEmpty && CharsKt.equals(part.charAt(0), ':', false)) {
                isParameter = true;
            }
            if (isParameter) {
                String substring = part.substring(1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                elements.add(new UrlElement(substring, true));
            } else {
                elements.add(new UrlElement(part, false));
            }
        }
        rules.add(new UrlEventMeta(pattern, elements, eventRule.action));
    }

    /**
     * A handler already in the sender's list, compared with equals, is only logged and not added
     * again.
     */
    public static void bindReceiver(EventHandler eventHandler, EventSender eventSender) {
        Object match;
        Intrinsics.checkNotNullParameter(eventHandler, "receiver");
        Intrinsics.checkNotNullParameter(eventSender, "toSender");
        UrlEventDispatcher urlEventDispatcher = registry;
        Objects.requireNonNull(urlEventDispatcher);
        List<EventHandler> list = urlEventDispatcher.boundReceivers.get(eventSender.getSenderId());
        Object found = null;
        if (list != null) {
            Iterator<EventHandler> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    match = null;
                    break;
                }
                match = iterator.next();
                if (Intrinsics.areEqual(match, eventHandler)) {
                    break;
                }
            }
            found = match;
        }
        if (found != null) {
            Logger.log("URLEventDispatcher", Intrinsics.stringPlus("bindEventReceiver(): already bound ", eventHandler));
            return;
        }
        // New receivers go to the front, so the most recently bound handler is offered
        // BoundReceivers events first; a sender with no list yet gets a fresh one-element list.
        List<EventHandler> list2 = urlEventDispatcher.boundReceivers.get(eventSender.getSenderId());
        if (list2 != null) {
            list2.add(0, eventHandler);
            found = Unit.INSTANCE;
        }
        if (found == null) {
            urlEventDispatcher.boundReceivers.put(eventSender.getSenderId(), CollectionsKt.mutableListOf(new EventHandler[]{eventHandler}));
        }
    }

    /**
     * Scans every sender's list in the map's iteration order and returns the first handler whose
     * getId equals receiverId, or null if none does; route uses it to resolve an extra_info
     * target.
     */
    public final EventHandler findReceiver(String receiverId) {
        UrlEventDispatcher urlEventDispatcher = registry;
        Objects.requireNonNull(urlEventDispatcher);
        for (Map.Entry<Object, List<EventHandler>> entry : urlEventDispatcher.boundReceivers.entrySet()) {
            Iterator<EventHandler> iterator = entry.getValue().iterator();
            while (iterator.hasNext()) {
                EventHandler eventHandler = iterator.next();
                if (Intrinsics.areEqual(eventHandler.getId(), receiverId)) {
                    return eventHandler;
                }
            }
        }
        return null;
    }

    /**
     * Finds the handler's position by equals and removes it; a missing list or a handler not in
     * the list is only logged.
     */
    public static void unbindReceiver(EventHandler eventHandler, EventSender eventSender) {
        Integer index;
        Intrinsics.checkNotNullParameter(eventHandler, "receiver");
        Intrinsics.checkNotNullParameter(eventSender, "fromSender");
        UrlEventDispatcher urlEventDispatcher = registry;
        Objects.requireNonNull(urlEventDispatcher);
        List<EventHandler> list = urlEventDispatcher.boundReceivers.get(eventSender.getSenderId());
        Object result = null;
        if (list == null) {
            index = null;
        } else {
            Iterator<EventHandler> iterator = list.iterator();
            int position = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    position = -1;
                    break;
                } else if (Intrinsics.areEqual(iterator.next(), eventHandler)) {
                    break;
                } else {
                    position++;
                }
            }
            index = Integer.valueOf(position);
        }
        if (index != null) {
            if (index == -1) {
                Logger.log("URLEventDispatcher", Intrinsics.stringPlus("unbindEventReceiver(): does not have ", eventHandler));
            } else {
                List<EventHandler> list2 = urlEventDispatcher.boundReceivers.get(eventSender.getSenderId());
                EventHandler removed = list2 == null ? null : list2.remove(index.intValue());
                List<EventHandler> list3 = urlEventDispatcher.boundReceivers.get(eventSender.getSenderId());
                Boolean isEmpty = null;
                if (list3 != null) {
                    isEmpty = Boolean.valueOf(list3.isEmpty());
                }
                // Dropping the emptied list means a later bindReceiver for this sender creates a
                // new list instead of appending.
                if (isEmpty != null && isEmpty.booleanValue()) {
                    urlEventDispatcher.boundReceivers.remove(eventSender.getSenderId());
                }
            }
            result = index;
        }
        if (result == null) {
            Logger.log("URLEventDispatcher", Intrinsics.stringPlus("unbindEventReceiver(): does not have ", eventHandler));
        }
    }

    /**
     * Returns whether the event was handled: the targeted receiver's result, whether any bound
     * receiver accepted it, or true for a broadcast; false when no rule matches, the sender has no
     * bound list, or the target is not an EventHandler.
     */
    public final boolean route(String url, EventSender sender, DispatchScope scope) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(sender, "sender");
        // Every occurrence of UrlConstants.ROUTE_PREFIX is removed, not only a leading one.
        String trimmed = StringsKt.replace(url, UrlConstants.ROUTE_PREFIX, "", false);
        String lastSegment = (String) CollectionsKt.lastOrNull(StringsKt.split(trimmed, new String[]{"/"}, false, 0));
        // A "target" in the "extra_info" JSON of the last segment overrides the dispatch scope.
        Object parsed = null;
        // A target equal to a bound receiver's id gives a Targeted scope, otherwise the literal
        // target "broadcast" gives Broadcast, and anything else gives no override. Any exception,
        // such as the last segment not being JSON, becomes a Result failure and counts as no
        // target.
        if (lastSegment != null) {
            String decoded = Uri.decode(lastSegment);
            try {
                JSONObject extraInfo = new JSONObject(decoded).optJSONObject("extra_info");
                String target;
                if (extraInfo == null || (target = extraInfo.optString("target", "")) == null
                        || target.length() <= 0) {
                    target = null;
                }
                if (target != null) {
                    EventHandler receiver = INSTANCE.findReceiver(target);
                    if (receiver == null) {
                        parsed = null;
                    } else {
                        parsed = new DispatchScope.Targeted<>(receiver);
                    }
                    if (parsed == null) {
                        parsed = Intrinsics.areEqual(target, "broadcast") ? DispatchScope.Broadcast.INSTANCE : null;
                    }
                }
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
        }
        // The Result failure from the catch block is discarded here, so only a real DispatchScope
        // survives.
        DispatchScope targetScope = (DispatchScope) (parsed instanceof Result.Failure ? null : parsed);
        // Only when a target was resolved is the JSON segment cut off, keeping it out of caching
        // and matching; for example "profile/7/<json>" becomes "profile/7". An unresolved target
        // leaves the segment in place, where it must match a rule element like any other.
        if (targetScope != null) {
            int lastSlash = trimmed.lastIndexOf("/");
            if (lastSlash != -1) {
                trimmed = trimmed.substring(0, lastSlash);
                Intrinsics.checkNotNullExpressionValue(trimmed, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            }
        }
        // Scope precedence: extra_info target, then the scope argument, then the matched rule's
        // scope further down.
        if (targetScope == null) {
            targetScope = scope;
        }
        Logger.log("URLRouter", "route(): url=" + url + ", trimmed=" + trimmed);
        LruCache<String, RoutableEvent> cache = eventCache;
        RoutableEvent routableEvent = cache.get(trimmed);
        if (routableEvent != null) {
            Logger.log("URLRouter", "route(): found cached event for url: " + trimmed + ", raw=" + url);
        }
        // Only successful compositions are cached, so an unmatched path is tried against the rules
        // again on every call.
        if (routableEvent == null) {
            List<String> segments = StringsKt.split(trimmed, new char[]{'/'}, false, 0);
            ParamMatcher matcher = new ParamMatcher(segments);
            // The first rule that matches the segments wins.
            Pair match = null;
            for (Object meta : rules) {
                match = (Pair) matcher.invoke(meta);
                if (match != null) {
                    break;
                }
            }
            if (match != null) {
                // The event is built from the trimmed path, its first segment as name with the
                // trimmed path as fallback, and the matched map as parameters.
                String name = (String) CollectionsKt.firstOrNull(segments);
                EventData eventData = new EventData(trimmed, name == null ? trimmed : name, (Map) match.getFirst());
                routableEvent = new RoutableEvent(eventData, (DispatchScope) match.getSecond());
            }
            if (routableEvent != null) {
                Logger.log("URLRouter", "route(): composed a new event for url: " + trimmed + ", raw=" + url);
                cache.put(trimmed, routableEvent);
            }
            if (routableEvent == null) {
                Logger.log("URLRouter", "route(): failed compose event for url: " + trimmed + ", raw=" + url);
                return false;
            }
        }
        UrlEventDispatcher dispatcher = registry;
        EventData event = routableEvent.event;
        // targetScope cannot remain null past here because RoutableEvent null-checks its scope.
        if (targetScope == null) {
            targetScope = routableEvent.scope;
        }
        Objects.requireNonNull(dispatcher);
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(targetScope, "scope");
        if (targetScope instanceof DispatchScope.Targeted) {
            DispatchScope.Targeted targeted = (DispatchScope.Targeted) targetScope;
            ScopeTarget target = targeted.target;
            if (target instanceof EventHandler) {
                EventHandler receiver = (EventHandler) target;
                String callbackId = dispatcher.prepareCallbackPackage(sender, event);
                NextRoutableEvent nextEvent = dispatcher.parseNextRoutableEvent(event);
                boolean waitForNext;
                // When a callback package exists and the follow-up event has waitUntilDone, a
                // RegisterPendingTask is posted to the dispatcher's handler and the follow-up
                // waits on this dispatch's outcome instead of being sent at once.
                if (callbackId != null && nextEvent != null && nextEvent.waitUntilDone) {
                    dispatcher.getHandler().post(new RegisterPendingTask(dispatcher, callbackId, nextEvent, sender));
                    waitForNext = true;
                } else {
                    waitForNext = false;
                }
                boolean handled;
                // With a callback id, dispatchEvent is called with a generated result callback and
                // the package is then completed asynchronously; without one, only
                // receiver.canHandle(event) decides the result.
                if (callbackId != null) {
                    ForceCompleteOnInvoke onInvoke = waitForNext ? new ForceCompleteOnInvoke(dispatcher) : null;
                    URLEventCallbackCenter callbackCenter = URLEventCallbackCenter.INSTANCE;
                    handled = dispatcher.dispatchEvent(event, receiver, callbackCenter.generateResultCallback(callbackId, onInvoke));
                    callbackCenter.completePackageAsync(callbackId);
                } else {
                    handled = receiver.canHandle(event);
                }
                // A waiting follow-up is updated with the handled flag; otherwise any follow-up is
                // sent at once whether or not the receiver handled the event, unlike the
                // bound-receiver branch.
                if (waitForNext) {
                    Intrinsics.checkNotNull(callbackId);
                    dispatcher.updatePendingEvent(callbackId, handled, null);
                } else if (nextEvent != null) {
                    dispatcher.sendPendingEvent(nextEvent.url, sender);
                }
                return handled;
            }
            // A Targeted scope whose target is not an EventHandler is logged and ends as false.
            Logger.log("URLEventDispatcher",
                    Intrinsics.stringPlus("dispatch(): ", "failed to deliver " + event + " to the specifed receiver: " + targeted.target));
        } else if (targetScope instanceof DispatchScope.BoundReceivers) {
            // A sender with no bound list falls through to return false without preparing a
            // callback package.
            List<EventHandler> receivers = dispatcher.boundReceivers.get(sender.getSenderId());
            if (receivers != null) {
                String callbackId = dispatcher.prepareCallbackPackage(sender, event);
                NextRoutableEvent nextEvent = dispatcher.parseNextRoutableEvent(event);
                boolean waitForNext;
                if (callbackId != null && nextEvent != null && nextEvent.waitUntilDone) {
                    dispatcher.getHandler().post(new RegisterPendingTask(dispatcher, callbackId, nextEvent, sender));
                    waitForNext = true;
                } else {
                    waitForNext = false;
                }
                ForceCompleteOnInvoke onInvoke = waitForNext ? new ForceCompleteOnInvoke(dispatcher) : null;
                Iterator<EventHandler> iterator = receivers.iterator();
                EventHandler handledBy;
                boolean receiverHandled;
                // Offer the event to the bound receivers in order until one handles it.
                do {
                    if (!iterator.hasNext()) {
                        handledBy = null;
                        break;
                    }
                    handledBy = iterator.next();
                    // Each receiver tried gets its own generated result callback, or
                    // IgnoreResultCallback when there is no callback id; an empty list leaves
                    // handledBy null.
                    receiverHandled = dispatcher.dispatchEvent(event, handledBy,
                            callbackId == null ? IgnoreResultCallback.INSTANCE : URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, onInvoke));
                    Logger.log("URLEventDispatcher",
                            "dispatchEvent():callbackId=" + callbackId + ", handled=" + receiverHandled + ", receiver=" + handledBy.getId());
                } while (!receiverHandled);
                // handledBy is non-null only when the loop stopped on a receiver whose dispatch
                // returned true.
                boolean handled = handledBy != null;
                if (callbackId != null) {
                    Logger.log("URLEventDispatcher", "dispatch(): with callback. " + callbackId + " is sealed.");
                    URLEventCallbackCenter.INSTANCE.completePackageAsync(callbackId);
                }
                if (waitForNext) {
                    Intrinsics.checkNotNull(callbackId);
                    dispatcher.updatePendingEvent(callbackId, handled, null);
                    return handled;
                }
                // Without waiting, the follow-up is sent only when some receiver handled the
                // event.
                if (handled && nextEvent != null) {
                    dispatcher.sendPendingEvent(nextEvent.url, sender);
                }
                return handled;
            }
        } else if (targetScope instanceof DispatchScope.Broadcast) {
            // Every handler of every sender gets the event with one shared callback, or
            // DiscardResultCallback when there is no callback id; their results are ignored and
            // the branch returns true even when no receivers exist.
            String callbackId = dispatcher.prepareCallbackPackage(sender, event);
            Function1 callback = callbackId != null ? URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, null) : DiscardResultCallback.INSTANCE;
            for (Map.Entry<Object, List<EventHandler>> entry : dispatcher.boundReceivers.entrySet()) {
                for (EventHandler receiver : entry.getValue()) {
                    dispatcher.dispatchEvent(event, receiver, callback);
                }
            }
            if (callbackId != null) {
                URLEventCallbackCenter.INSTANCE.completePackageAsync(callbackId);
            }
            // The follow-up is parsed only after delivery and sent whenever present; no pending
            // task is registered in this branch.
            NextRoutableEvent nextEvent = dispatcher.parseNextRoutableEvent(event);
            if (nextEvent != null) {
                dispatcher.sendPendingEvent(nextEvent.url, sender);
            }
            return true;
        }
        // Reached for a non-EventHandler target, a sender without a bound list, or any other
        // DispatchScope type.
        return false;
    }
}
