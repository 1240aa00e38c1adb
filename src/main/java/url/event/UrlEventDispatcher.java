/*
 * Routes URL events to handlers and manages what follows them. prepareCallbackPackage registers a
 * callback package in URLEventCallbackCenter, dispatchEvent runs a handler and supplies an empty
 * result when none is pending, and parseNextRoutableEvent reads an optional follow-up route.
 * Follow-up routes wait in pendingEvents, keyed by string, until FlushPendingTask sees the
 * required flags and sends them. Flag updates and sends are posted to the dispatcher's own handler
 * thread, which starts on first use.
 */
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

public final class UrlEventDispatcher {
    public final Lazy handler;
    /**
     * Maps a key to its PendingNextRoutableEventInfo; FlushPendingTask reads, updates and removes
     * entries on this dispatcher's handler thread.
     */
    public final LinkedHashMap pendingEvents = new LinkedHashMap();
    public final HandlerThread handlerThread = new HandlerThread("com.example.android.URLEventDispatcher.HandlerThread");
    public final LinkedHashMap<Object, List<EventHandler>> boundReceivers = new LinkedHashMap<>();

    public UrlEventDispatcher() {
        final class DispatcherHandlerProvider extends Lambda<Handler> implements Function0<Handler> {
            DispatcherHandlerProvider() {
                super(0);
            }

            @Override
            // kotlin.jvm.functions.Function0
            public final Handler invoke() {
                // Same start-once check as HandlerProvider, but for this dispatcher's own thread;
                // getLooper waits until the thread's looper exists.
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
        // Either flag may be null to leave it unchanged; the update and any send it causes happen
        // in a later message on this dispatcher's handler.
        getHandler().post(new FlushPendingTask(this, key, finishedFlag, feedbackTriggeredFlag));
    }

    /**
     * Returns the package id, or null when there is no feedback, no hash, or no last path segment.
     * The hash is read from params["hash"] first, then from the "hash" field of the JSON object
     * under UrlConstants.JSON_PARAM_MARKER, where an empty string counts as missing.
     */
    public final String prepareCallbackPackage(EventSender eventSender, EventData eventData) {
        String hash;
        Function2<String, Map<String, ? extends Object>, Unit> feedback = eventSender.getFeedback();
        // The feedback becomes the package's trigger, so without one no package is created.
        if (feedback == null) {
            return null;
        }
        Map<String, Object> params = eventData.params;
        Object hashParam = params.get("hash");
        String jsonHash = null;
        // A hash param that is not a String, such as a number, is treated as missing, and the hash
        // is then looked for in the JSON object.
        if (hashParam instanceof String) {
            hash = (String) hashParam;
        } else {
            hash = null;
        }
        if (hash == null) {
            Object jsonParam = params.get(UrlConstants.JSON_PARAM_MARKER);
            JSONObject json = jsonParam instanceof JSONObject ? (JSONObject) jsonParam : null;
            if (json != null) {
                // Example: {"hash": ""} and an object with no hash field both leave jsonHash null,
                // so the method returns null.
                jsonHash = json.optString("hash", "");
                if (jsonHash != null && (jsonHash.length() == 0)) {
                    jsonHash = null;
                }
            }
            hash = jsonHash;
        }
        if (hash == null) {
            return null;
        }
        // The event name is the last "/" segment of the path. For "app/open/detail" that is
        // "detail".
        String eventName = (String) CollectionsKt.lastOrNull(StringsKt.split(eventData.path, new String[]{"/"}, false, 0));
        if (eventName == null) {
            return null;
        }
        synchronized (URLEventCallbackCenter.INSTANCE) {
            LinkedHashMap callbackPackages = URLEventCallbackCenter.packages;
            // An existing package with this hash is kept unchanged, including its trigger, and the
            // same hash is still returned.
            if (callbackPackages.get(hash) != null) {
                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("prepareNewCallbackPackage(): ", "already has package for " + eventName + ", " + hash));
            } else {
                callbackPackages.put(hash, new CallbackPackage(eventName, hash, feedback, new ArrayList()));
            }
        }
        return hash;
    }

    public final boolean dispatchEvent(EventData eventData, EventHandler eventHandler, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
        // The handler may keep the feedback to call later; when it reports no pending callback,
        // feedback gets an empty map right away, so a result is still delivered.
        EventResult result = eventHandler.handle(eventData, feedback);
        if (!result.callbackPending) {
            feedback.invoke(MapsKt.emptyMap());
        }
        return result.handled;
    }

    public final NextRoutableEvent parseNextRoutableEvent(EventData eventData) {
        Object next;
        String url;
        JSONObject json = eventData.json;
        // When eventData.json is present, params are not checked for "next".
        if (json != null) {
            next = json.opt("next");
            if (!(next instanceof JSONObject)) {
                next = null;
            }
        } else {
            next = eventData.params.get("next");
            if (!(next instanceof JSONObject)) {
                next = null;
            }
        }
        JSONObject nextJson = (JSONObject) next;
        if (nextJson == null) {
            return null;
        }
        // Example: a next object of {"url": "app/home", "waitUntilDone": true} yields
        // NextRoutableEvent("app/home", true); a missing or empty url yields null, and a missing
        // waitUntilDone defaults to false.
        url = nextJson.optString("url", "");
        if (url.length() == 0) {
            return null;
        }
        return new NextRoutableEvent(url, nextJson.optBoolean("waitUntilDone", false));
    }
}
