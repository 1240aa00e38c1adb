package url.event;

import android.os.Handler;
import android.os.HandlerThread;

import common.UrlConstants;

import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventSender;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import logging.Logger;

import org.json.JSONObject;

import tasks.SendEventTask;

/**
 * Routes events and holds their follow-up events. pendingEvents is changed only by tasks posted to
 * this instance's own lazily started handler thread.
 */
public final class UrlEventDispatcher {
    public final Lazy handler;
    public final LinkedHashMap pendingEvents = new LinkedHashMap();
    public final HandlerThread handlerThread = new HandlerThread("com.example.android.URLEventDispatcher.HandlerThread");
    public final LinkedHashMap<Object, List<EventHandler>> packages = new LinkedHashMap<>();

    public UrlEventDispatcher() {
        final class DispatcherHandlerProvider extends Lambda<Handler> implements Function0<Handler> {
            DispatcherHandlerProvider() {
                super(0);
            }

            @Override
            // kotlin.jvm.functions.Function0
            public final Handler invoke() {
                // Starting only when not alive avoids an IllegalThreadStateException from a second
                // start call.
                if (!UrlEventDispatcher.this.handlerThread.isAlive()) {
                    UrlEventDispatcher.this.handlerThread.start();
                }
                return new Handler(UrlEventDispatcher.this.handlerThread.getLooper());
            }
        }
        this.handler = LazyKt.lazy(new DispatcherHandlerProvider());
    }

    public final Handler getHandler() {
        return (Handler) this.handler.getValue();
    }

    public final void sendPendingEvent(String url, EventSender sender) {
        getHandler().post(new SendEventTask(url, sender));
    }

    public final void updatePendingEvent(String key, Boolean finishedFlag, Boolean feedbackTriggeredFlag) {
        getHandler().post(new FlushPendingTask(this, key, finishedFlag, feedbackTriggeredFlag));
    }

    /**
     * Returns the package id, or null when there is no feedback, no hash, or no last path segment.
     * The hash is read from params["hash"] first, then from the "hash" field of the JSON object
     * under UrlConstants.JSON_PARAM_MARKER, where an empty string counts as missing.
     */
    public final String prepareCallbackPackage(EventSender eventSender, EventData eventData) {
        String str;
        Function2<String, Map<String, ? extends Object>, Unit> feedback = eventSender.getFeedback();
        if (feedback == null) {
            return null;
        }
        Map<String, Object> map = eventData.params;
        Object obj = map.get("hash");
        String str2 = null;
        if (obj instanceof String) {
            str = (String) obj;
        } else {
            str = null;
        }
        if (str == null) {
            Object obj2 = map.get(UrlConstants.JSON_PARAM_MARKER);
            JSONObject jSONObject = obj2 instanceof JSONObject ? (JSONObject) obj2 : null;
            if (jSONObject != null) {
                str2 = jSONObject.optString("hash", "");
                if (str2 != null && (str2.length() == 0)) {
                    str2 = null;
                }
            }
            str = str2;
        }
        if (str == null) {
            return null;
        }
        // The event name is the last "/" segment of the path. For "app/open/detail" that is
        // "detail".
        String str3 = (String) CollectionsKt.lastOrNull(StringsKt.split(eventData.path, new String[]{"/"}, false, 0));
        if (str3 == null) {
            return null;
        }
        synchronized (URLEventCallbackCenter.INSTANCE) {
            LinkedHashMap callbackPackages = URLEventCallbackCenter.packages;
            // An existing package is kept and not replaced, but its id is still returned so later
            // callbacks join it.
            if (callbackPackages.get(str) != null) {
                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("prepareNewCallbackPackage(): ", "already has package for " + str3 + ", " + str));
            } else {
                callbackPackages.put(str, new CallbackPackage(str3, str, feedback, new ArrayList()));
            }
        }
        return str;
    }

    /**
     * If the handler reports no pending callback, an empty result is delivered right away. This
     * way every dispatched event produces exactly one result call.
     */
    public final boolean dispatchEvent(EventData eventData, EventHandler eventHandler, Function1<? super Map<String, ? extends Object>, Unit> function1) {
        EventResult result = eventHandler.handle(eventData, function1);
        if (!result.callbackPending) {
            function1.invoke(MapsKt.emptyMap());
        }
        return result.handled;
    }

    public final NextRoutableEvent parseNextRoutableEvent(EventData eventData) {
        Object obj;
        String optString;
        // When a payload exists, only the payload is checked for "next" and params are not used as
        // a fallback.
        JSONObject jSONObject = eventData.json;
        if (jSONObject != null) {
            obj = jSONObject.opt("next");
            if (!(obj instanceof JSONObject)) {
                obj = null;
            }
        } else {
            obj = eventData.params.get("next");
            if (!(obj instanceof JSONObject)) {
                obj = null;
            }
        }
        JSONObject jSONObject2 = (JSONObject) obj;
        if (jSONObject2 == null) {
            return null;
        }
        optString = jSONObject2.optString("url", "");
        // A missing or empty url means there is no follow-up event.
        if (optString.length() == 0) {
            return null;
        }
        return new NextRoutableEvent(optString, jSONObject2.optBoolean("waitUntilDone", false));
    }
}
