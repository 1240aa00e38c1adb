package url.routing;

import a1.h2_2;
import a1.p0;

import aj.n_2;
import aj.r_2;

import androidx.compose.ui.platform.t1_2;

import common.LocationResult;
import common.UrlConstants;

import d3.i_2;

import url.event.DiscardResultCallback;
import url.event.ForceCompleteOnInvoke;
import url.event.ForceCompleteOnInvoke2;
import url.event.IgnoreResultCallback;
import url.event.NextRoutableEvent;
import url.event.RegisterPendingTask;
import url.event.URLEventCallbackCenter;
import url.event.UrlEventDispatcher;

import events.EventData;
import events.EventHandler;
import events.EventRule;
import events.EventSender;

import gi.j_2;
import gi.k_2;

import hi.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import p6.b_2;

import qi.l_2;

import r0.e_2;

import scopes.DispatchScope;
import scopes.ScopeTarget;

import zi.c_2$a;

public final class UrlRouter {
    public static final UrlRouter INSTANCE = new UrlRouter();
    public static final UrlEventDispatcher registry = new UrlEventDispatcher();
    public static final e_2<String, RoutableEvent> eventCache = new e_2<>(100);
    public static final ArrayList rules = new ArrayList();

    public static boolean routeUrl(String str, EventSender eventSender) {
        return INSTANCE.route2(str, eventSender, null);
    }

    public final void addRule(EventRule eventRule) {
        b_2.p(eventRule, "rule");
        ArrayList ruleList = rules;
        String pattern = eventRule.pattern;
        Iterable parts = r_2.k0(pattern, new char[0]);
        ArrayList<UrlElement> elements = new ArrayList<>(o_2.F(parts, 10));
        Iterator iterator = parts.iterator();
        while (true) {
            boolean nonEmpty = true;
            if (!iterator.hasNext()) {
                break;
            }
            String part = (String) iterator.next();
            b_2.p(part, "<this>");
            boolean isParameter = false;
            if (part.length() <= 0) {
                nonEmpty = false;
            }
            if (nonEmpty && p0.r(part.charAt(0), ':', false)) {
                isParameter = true;
            }
            if (isParameter) {
                String substring = part.substring(1);
                b_2.o(substring, "this as java.lang.String).substring(startIndex)");
                elements.add(new UrlElement(substring, true));
            } else {
                elements.add(new UrlElement(part, false));
            }
        }
        ruleList.add(new UrlEventMeta(pattern, elements, eventRule.scope));
    }

    public final void bindReceiver(EventHandler eventHandler, EventSender eventSender) {
        Object match;
        b_2.p(eventHandler, "receiver");
        b_2.p(eventSender, "toSender");
        UrlEventDispatcher urlEventDispatcher = registry;
        Objects.requireNonNull(urlEventDispatcher);
        List<EventHandler> list = urlEventDispatcher.packages.get(eventSender.getSenderId());
        Object found = null;
        if (list != null) {
            Iterator<EventHandler> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    match = null;
                    break;
                }
                match = iterator.next();
                if (b_2.k(match, eventHandler)) {
                    break;
                }
            }
            found = match;
        }
        if (found != null) {
            LocationResult.d("URLEventDispatcher", b_2.J("bindEventReceiver(): already bound ", eventHandler));
            return;
        }
        List<EventHandler> list2 = urlEventDispatcher.packages.get(eventSender.getSenderId());
        if (list2 != null) {
            list2.add(0, eventHandler);
            gi.r_2 unit = gi.r_2.a;
            found = unit;
        }
        if (found == null) {
            urlEventDispatcher.packages.put(eventSender.getSenderId(), h2_2.n(new EventHandler[]{eventHandler}));
        }
    }

    public final EventHandler findReceiver(String str) {
        UrlEventDispatcher urlEventDispatcher = registry;
        Objects.requireNonNull(urlEventDispatcher);
        for (Map.Entry<String, List<EventHandler>> entry : urlEventDispatcher.packages.entrySet()) {
            Iterator<EventHandler> iterator = entry.getValue().iterator();
            while (iterator.hasNext()) {
                EventHandler eventHandler = iterator.next();
                if (b_2.k(eventHandler.getId(), str)) {
                    return eventHandler;
                }
            }
        }
        return null;
    }

    public final void unbindReceiver(EventHandler eventHandler, EventSender eventSender) {
        Integer index;
        b_2.p(eventHandler, "receiver");
        b_2.p(eventSender, "fromSender");
        UrlEventDispatcher urlEventDispatcher = registry;
        Objects.requireNonNull(urlEventDispatcher);
        List<EventHandler> list = urlEventDispatcher.packages.get(eventSender.getSenderId());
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
                } else if (b_2.k(iterator.next(), eventHandler)) {
                    break;
                } else {
                    position++;
                }
            }
            index = Integer.valueOf(position);
        }
        if (index != null) {
            if (index == -1) {
                LocationResult.d("URLEventDispatcher", b_2.J("unbindEventReceiver(): does not have ", eventHandler));
            } else {
                List<EventHandler> list2 = urlEventDispatcher.packages.get(eventSender.getSenderId());
                EventHandler removed = list2 == null ? null : list2.remove(index.intValue());
                List<EventHandler> list3 = urlEventDispatcher.packages.get(eventSender.getSenderId());
                Boolean isEmpty = null;
                if (list3 != null) {
                    isEmpty = Boolean.valueOf(list3.isEmpty());
                }
                if (isEmpty != null && isEmpty.booleanValue()) {
                    urlEventDispatcher.packages.remove(eventSender.getSenderId());
                }
            }
            result = index;
        }
        if (result == null) {
            LocationResult.d("URLEventDispatcher", b_2.J("unbindEventReceiver(): does not have ", eventHandler));
        }
    }

    public final boolean route2(String url, EventSender sender, DispatchScope scope) {
        b_2.p(url, "url");
        b_2.p(sender, "sender");
        String trimmed = n_2.Q(url, UrlConstants.ROUTE_PREFIX, "");
        String lastSegment = (String) hi.r_2.X(r_2.l0(trimmed, new String[]{"/"}));
        // A "target" in the "extra_info" JSON of the last segment overrides the dispatch scope.
        Object parsed = null;
        if (lastSegment != null) {
            String decoded = t1_2.q(lastSegment);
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
                        parsed = b_2.k(target, "broadcast") ? DispatchScope.Broadcast.INSTANCE : null;
                    }
                }
            } catch (Throwable e) {
                parsed = i_2.g(e);
            }
        }
        DispatchScope targetScope = (DispatchScope) (parsed instanceof k_2.a_2 ? null : parsed);
        if (targetScope != null) {
            int lastSlash = r_2.c0(trimmed, "/", 6);
            if (lastSlash != -1) {
                trimmed = trimmed.substring(0, lastSlash);
                b_2.o(trimmed, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            }
        }
        if (targetScope == null) {
            targetScope = scope;
        }
        LocationResult.d("URLRouter", "route(): url=" + url + ", trimmed=" + trimmed);
        e_2<String, RoutableEvent> cache = eventCache;
        RoutableEvent routableEvent = cache.get(trimmed);
        if (routableEvent != null) {
            LocationResult.d("URLRouter", "route(): found cached event for url: " + trimmed + ", raw=" + url);
        }
        if (routableEvent == null) {
            List<String> segments = r_2.k0(trimmed, new char[0]);
            zi.d_2 metas = hi.r_2.M(rules);
            ParamMatcher matcher = new ParamMatcher(segments);
            zi.m_2 mapped = new zi.m_2<>(metas, matcher);
            zi.k_2 notNull = zi.k_2.a;
            b_2.p(notNull, "predicate");
            zi.c_2 filtered = new zi.c_2<>(mapped, notNull);
            c_2$a iterator = new c_2$a(filtered);
            j_2 match = (j_2) (!iterator.hasNext() ? null : iterator.next());
            if (match != null) {
                String name = (String) hi.r_2.R(segments);
                EventData eventData = new EventData(trimmed, name == null ? trimmed : name, (Map) match.a);
                routableEvent = new RoutableEvent(eventData, (DispatchScope) match.b);
            }
            if (routableEvent != null) {
                LocationResult.d("URLRouter", "route(): composed a new event for url: " + trimmed + ", raw=" + url);
                cache.put(trimmed, routableEvent);
            }
            if (routableEvent == null) {
                LocationResult.d("URLRouter", "route(): failed compose event for url: " + trimmed + ", raw=" + url);
                return false;
            }
        }
        UrlEventDispatcher dispatcher = registry;
        EventData event = routableEvent.event;
        if (targetScope == null) {
            targetScope = routableEvent.scope;
        }
        Objects.requireNonNull(dispatcher);
        b_2.p(event, "event");
        b_2.p(targetScope, "scope");
        if (targetScope instanceof DispatchScope.Targeted) {
            DispatchScope.Targeted targeted = (DispatchScope.Targeted) targetScope;
            ScopeTarget target = targeted.target;
            if (target instanceof EventHandler) {
                EventHandler receiver = (EventHandler) target;
                String callbackId = dispatcher.createCallbackId(sender, event);
                NextRoutableEvent nextEvent = dispatcher.getNextEvent(event);
                boolean waitForNext;
                if (callbackId != null && nextEvent != null && nextEvent.waitUntilDone) {
                    dispatcher.getHandler().post(new RegisterPendingTask(dispatcher, callbackId, nextEvent, sender));
                    waitForNext = true;
                } else {
                    waitForNext = false;
                }
                boolean handled;
                if (callbackId != null) {
                    ForceCompleteOnInvoke onInvoke = waitForNext ? new ForceCompleteOnInvoke(dispatcher) : null;
                    URLEventCallbackCenter callbackCenter = URLEventCallbackCenter.INSTANCE;
                    handled = dispatcher.dispatchEvent(event, receiver, callbackCenter.generateResultCallback(callbackId, onInvoke));
                    callbackCenter.completePackageAsync(callbackId);
                } else {
                    handled = receiver.handleEvent(event);
                }
                if (waitForNext) {
                    b_2.n(callbackId);
                    dispatcher.updatePendingEvent(callbackId, handled, null);
                } else if (nextEvent != null) {
                    dispatcher.sendPendingEvent(nextEvent.url, sender);
                }
                return handled;
            }
            LocationResult.d("URLEventDispatcher",
                    b_2.J("dispatch(): ", "failed to deliver " + event + " to the specifed receiver: " + targeted.target));
        } else if (targetScope instanceof DispatchScope.BoundReceivers) {
            List<EventHandler> receivers = dispatcher.packages.get(sender.getSenderId());
            if (receivers != null) {
                String callbackId = dispatcher.createCallbackId(sender, event);
                NextRoutableEvent nextEvent = dispatcher.getNextEvent(event);
                boolean waitForNext;
                if (callbackId != null && nextEvent != null && nextEvent.waitUntilDone) {
                    dispatcher.getHandler().post(new RegisterPendingTask(dispatcher, callbackId, nextEvent, sender));
                    waitForNext = true;
                } else {
                    waitForNext = false;
                }
                ForceCompleteOnInvoke2 onInvoke = waitForNext ? new ForceCompleteOnInvoke2(dispatcher) : null;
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
                    receiverHandled = dispatcher.dispatchEvent(event, handledBy,
                            callbackId == null ? IgnoreResultCallback.INSTANCE : URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, onInvoke));
                    LocationResult.d("URLEventDispatcher",
                            "dispatchEvent():callbackId=" + callbackId + ", handled=" + receiverHandled + ", receiver=" + handledBy.getId());
                } while (!receiverHandled);
                boolean handled = handledBy != null;
                if (callbackId != null) {
                    LocationResult.d("URLEventDispatcher", "dispatch(): with callback. " + callbackId + " is sealed.");
                    URLEventCallbackCenter.INSTANCE.completePackageAsync(callbackId);
                }
                if (waitForNext) {
                    b_2.n(callbackId);
                    dispatcher.updatePendingEvent(callbackId, handled, null);
                    return handled;
                }
                if (handled && nextEvent != null) {
                    dispatcher.sendPendingEvent(nextEvent.url, sender);
                }
                return handled;
            }
        } else if (targetScope instanceof DispatchScope.Broadcast) {
            String callbackId = dispatcher.createCallbackId(sender, event);
            l_2 callback = callbackId != null ? URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, null) : DiscardResultCallback.INSTANCE;
            for (Map.Entry<String, List<EventHandler>> entry : dispatcher.packages.entrySet()) {
                for (EventHandler receiver : entry.getValue()) {
                    dispatcher.dispatchEvent(event, receiver, callback);
                }
            }
            if (callbackId != null) {
                URLEventCallbackCenter.INSTANCE.completePackageAsync(callbackId);
            }
            NextRoutableEvent nextEvent = dispatcher.getNextEvent(event);
            if (nextEvent != null) {
                dispatcher.sendPendingEvent(nextEvent.url, sender);
            }
            return true;
        }
        return false;
    }
}
