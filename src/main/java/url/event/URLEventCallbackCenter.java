/*
 * Singleton registry of callback packages keyed by package id, with one lazily started handler
 * thread on which items are added and marked and packages are completed. generateResultCallback
 * hands out one ResultCallback per item. When every item of a sealed package has a result,
 * completePackage merges the results and passes them to the package's trigger. MarkCompletionTask,
 * generateResultCallback and prepareCallbackPackage synchronize on the center before using
 * packages.
 */
package url.event;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import tasks.AddCallbackItemTask;
import tasks.CompletePackageTask;

public final class URLEventCallbackCenter {
    public static final HandlerThread handlerThread;
    public static final LinkedHashMap packages;
    public static final URLEventCallbackCenter INSTANCE = new URLEventCallbackCenter();
    public static final Lazy handler = LazyKt.lazy(HandlerProvider.INSTANCE);

    static {
        handlerThread = new HandlerThread("com.example.android.URLEventCallbackCenter.HandlerThread");
        packages = new LinkedHashMap();
    }

    /**
     * Merges item results in list order, so a key set by a later item overwrites the same key from
     * an earlier one, then sets "hash" to the package id, replacing any "hash" an item returned.
     * After the trigger runs, the package is emptied and removed; an unknown id does nothing.
     */
    public final void completePackage(String packageId) {
        CallbackPackage callbackPackage = (CallbackPackage) packages.get(packageId);
        if (callbackPackage == null) {
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        Iterator<CallbackPackageItem> it = callbackPackage.callbacks.iterator();
        while (it.hasNext()) {
            result.putAll(it.next().result);
        }
        result.put("hash", packageId);
        Logger.log("URLEventCallbackCenter", "completPackage(" + packageId + "): " + (callbackPackage.trigger + " name=" + callbackPackage.eventName + ", result=" + result));
        callbackPackage.trigger.invoke(callbackPackage.eventName, result);
        callbackPackage.callbacks.clear();
        packages.remove(packageId);
    }

    public final Function1<Map<String, ? extends Object>, Unit> generateResultCallback(String eventId, Function1<? super String, Unit> completion) {
        synchronized (this) {
            if (packages.get(eventId) == null) {
                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("generateResultCallback(): Ignore: no such pacakge, eventId=", eventId));
                return NoOpResultCallback.INSTANCE;
            }
        }
        // The item id is the event id plus the current nanoTime, for example "abc_123456789".
        StringBuilder b = new StringBuilder(eventId).append("_");
        b.append(System.nanoTime());
        CallbackPackageItem callbackPackageItem = new CallbackPackageItem(b.toString(), eventId);
        ResultCallback resultCallback = new ResultCallback(callbackPackageItem, completion, eventId);
        // This is posted to the same handler before the callback is returned, so it runs ahead of
        // any MarkCompletionTask that invoking the callback posts.
        getHandler().post(new AddCallbackItemTask(this, eventId, callbackPackageItem));
        return resultCallback;
    }

    public final Handler getHandler() {
        return (Handler) handler.getValue();
    }

    public final void completePackageAsync(String eventId) {
        getHandler().post(new CompletePackageTask(this, eventId));
    }
}
