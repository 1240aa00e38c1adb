/*
 * Finishes one item of a callback package on URLEventCallbackCenter's handler thread, where
 * ResultCallback posts it. While holding the center's monitor, which prepareCallbackPackage also
 * locks, it finds the item by id in its package's list, stores the result and may complete the
 * package. After releasing the lock, it passes the package id to the optional completion callback.
 */
package url.event;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import common.UrlConstants;

import logging.Logger;

/**
 * Records one item's result in its package. If the package is sealed and no item is still
 * found, the package is completed.
 */
public final class MarkCompletionTask implements Runnable {
    /**
     * Package id; this is the value the completion callback receives.
     */
    public final String callbackId;
    /**
     * May be null, in which case no one is told that the item has been marked.
     */
    public final Function1<? super String, Unit> callback;
    public final CallbackPackageItem item;
    public final Map<String, ? extends Object> result;

    public MarkCompletionTask(CallbackPackageItem item, Map<String, ? extends Object> result, Function1<? super String, Unit> callback, String callbackId) {
        this.item = item;
        this.result = result;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index;
        URLEventCallbackCenter center = URLEventCallbackCenter.INSTANCE;
        CallbackPackageItem item = this.item;
        Map result = this.result;
        Function1<? super String, Unit> callback = this.callback;
        String callbackId = this.callbackId;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(callbackId, "$callbackId");
        // Every read and change of packages in this method happens while holding the center's
        // monitor.
        synchronized (center) {
            LinkedHashMap packages = URLEventCallbackCenter.packages;
            // If the package was already completed or never registered, the item is not recorded,
            // but the completion callback below is still invoked.
            if (packages.get(item.callbackId) != null) {
                String packageId = item.callbackId;
                Object found = packages.get(packageId);
                Intrinsics.checkNotNull(found);
                // Linear search by item id; index stays -1 when the id is not in the list, and
                // then nothing is recorded.
                Iterator<CallbackPackageItem> it = ((CallbackPackage) found).callbacks.iterator();
                int position = 0;
                while (true) {
                    if (it.hasNext()) {
                        if (Intrinsics.areEqual(it.next().id, item.id)) {
                            index = position;
                            break;
                        }
                        position++;
                    } else {
                        index = -1;
                        break;
                    }
                }
                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): found callback index: ", Integer.valueOf(index)));
                if (index != -1) {
                    Object obj2 = packages.get(packageId);
                    Intrinsics.checkNotNull(obj2);
                    // A second result for the same item throws when UrlConstants.debug is set and
                    // is otherwise only logged; the first result is kept either way, and a throw
                    // here also skips the completion callback.
                    if (((CallbackPackage) obj2).callbacks.get(index).isFinished) {
                        if (UrlConstants.debug) {
                            throw new IllegalStateException("callback " + item.id + " is marked several times.");
                        }
                        Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): ", "callback: " + index + " has already finished."));
                    } else {
                        Logger.log("URLEventCallbackCenter", "markCompletion(): finish callback " + index + " of " + packageId + " result=" + result);
                        Object obj3 = packages.get(packageId);
                        Intrinsics.checkNotNull(obj3);
                        CallbackPackageItem callbackPackageItem = ((CallbackPackage) obj3).callbacks.get(index);
                        Objects.requireNonNull(callbackPackageItem);
                        callbackPackageItem.isFinished = true;
                        callbackPackageItem.result = result;
                        Object obj4 = packages.get(packageId);
                        Intrinsics.checkNotNull(obj4);
                        // An unsealed package is not completed here, even when every one of its
                        // items has finished.
                        if (((CallbackPackage) obj4).isSealed) {
                            Object obj5 = packages.get(packageId);
                            Intrinsics.checkNotNull(obj5);
                            // Look for the first callback that has not finished yet
                            Iterator<CallbackPackageItem> it2 = ((CallbackPackage) obj5).callbacks.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = it2.next();
                                if (!((CallbackPackageItem) found).isFinished) {
                                    break;
                                }
                            }
                            // Example: in a sealed package with items A and B, finishing A finds B
                            // unfinished and waits; finishing B finds no unfinished item and
                            // completes the package, which removes it from packages.
                            if (((CallbackPackageItem) found) == null) {
                                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): ", Intrinsics.stringPlus("now complete package ", packageId)));
                                center.completePackage(packageId);
                            }
                        }
                    }
                }
            }
        }
        // This runs outside the synchronized block, so the callback does not hold the center's
        // monitor. It is called whether the item was found, missing or already finished.
        if (callback != null) {
            callback.invoke(callbackId);
        }
    }
}
