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
 * unfinished, the package is completed.
 */
public final class MarkCompletionTask implements Runnable {
    public final String callbackId;
    public final Function1<? super String, Unit> callback;
    public final CallbackPackageItem item;
    public final Map<String, ? extends Object> result;

    public MarkCompletionTask(CallbackPackageItem item, Map<String, ? extends Object> result, Function1<? super String, Unit> function1, String callbackId) {
        this.item = item;
        this.result = result;
        this.callback = function1;
        this.callbackId = callbackId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        URLEventCallbackCenter uRLEventCallbackCenter = URLEventCallbackCenter.INSTANCE;
        CallbackPackageItem item = this.item;
        Map result = this.result;
        Function1<? super String, Unit> function1 = this.callback;
        String callbackId = this.callbackId;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(callbackId, "$callbackId");
        // Held across the lookup, the update and any completePackage call, so the package cannot
        // change between those steps.
        synchronized (uRLEventCallbackCenter) {
            LinkedHashMap linkedHashMap = URLEventCallbackCenter.packages;
            // The package may already have been completed and removed. In that case nothing is
            // marked, but the completion callback still runs below.
            if (linkedHashMap.get(item.callbackId) != null) {
                String str = item.callbackId;
                Object obj = linkedHashMap.get(str);
                Intrinsics.checkNotNull(obj);
                Iterator<CallbackPackageItem> it = ((CallbackPackage) obj).callbacks.iterator();
                int i2 = 0;
                // Linear search for the item by id. The result is -1 when the item is not in the
                // list.
                while (true) {
                    if (it.hasNext()) {
                        if (Intrinsics.areEqual(it.next().id, item.id)) {
                            i = i2;
                            break;
                        }
                        i2++;
                    } else {
                        i = -1;
                        break;
                    }
                }
                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): found callback index: ", Integer.valueOf(i)));
                if (i != -1) {
                    LinkedHashMap linkedHashMap2 = URLEventCallbackCenter.packages;
                    Object obj2 = linkedHashMap2.get(str);
                    Intrinsics.checkNotNull(obj2);
                    // A second report for the same item throws only in debug builds. Otherwise it
                    // is logged and the first result is kept.
                    if (((CallbackPackage) obj2).callbacks.get(i).isFinished) {
                        if (UrlConstants.debug) {
                            throw new IllegalStateException("callback " + item.id + " is marked several times.");
                        }
                        Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): ", "callback: " + i + " has already finished."));
                    } else {
                        Logger.log("URLEventCallbackCenter", "markCompletion(): finish callback " + i + " of " + str + " result=" + result);
                        Object obj3 = linkedHashMap2.get(str);
                        Intrinsics.checkNotNull(obj3);
                        CallbackPackageItem callbackPackageItem = ((CallbackPackage) obj3).callbacks.get(i);
                        Objects.requireNonNull(callbackPackageItem);
                        callbackPackageItem.isFinished = true;
                        callbackPackageItem.result = result;
                        Object obj4 = linkedHashMap2.get(str);
                        Intrinsics.checkNotNull(obj4);
                        // Before the package is sealed, more items may still be added, so
                        // finishing every current item must not complete it yet.
                        if (((CallbackPackage) obj4).isSealed) {
                            Object obj5 = linkedHashMap2.get(str);
                            Intrinsics.checkNotNull(obj5);
                            // Look for the first callback that has not finished yet
                            Iterator<CallbackPackageItem> it2 = ((CallbackPackage) obj5).callbacks.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    obj = null;
                                    break;
                                }
                                obj = it2.next();
                                if (!((CallbackPackageItem) obj).isFinished) {
                                    break;
                                }
                            }
                            // A null here means no unfinished item was found, so every item is
                            // done. An empty sealed package also reaches this point.
                            if (((CallbackPackageItem) obj) == null) {
                                Logger.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): ", Intrinsics.stringPlus("now complete package ", str)));
                                uRLEventCallbackCenter.completePackage(str);
                            }
                        }
                    }
                }
            }
        }
        // Called outside the lock so the callback can post work or take other locks without
        // waiting on the center.
        if (function1 != null) {
            function1.invoke(callbackId);
        }
    }
}
