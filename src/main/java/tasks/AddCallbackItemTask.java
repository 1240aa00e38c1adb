/*
 * Appends a pending result item to the package stored under callbackId in
 * URLEventCallbackCenter.packages, under the center's lock, so it cannot interleave with
 * CompletePackageTask, which locks the same center before it seals and checks that package.
 */
package tasks;

import url.event.CallbackPackage;
import url.event.CallbackPackageItem;
import url.event.URLEventCallbackCenter;

/** Adds a receiver's pending result item to its package (on the callback center's thread). */
public final class AddCallbackItemTask implements Runnable {
    public final URLEventCallbackCenter center;
    public final String callbackId;
    public final CallbackPackageItem item;

    public AddCallbackItemTask(URLEventCallbackCenter center, String callbackId, CallbackPackageItem item) {
        this.center = center;
        this.callbackId = callbackId;
        this.item = item;
    }

    @Override
    public final void run() {
        synchronized (center) {
            CallbackPackage callbackPackage = (CallbackPackage) URLEventCallbackCenter.packages.get(callbackId);
            // An id with no package drops the item with no error.
            if (callbackPackage != null) {
                callbackPackage.callbacks.add(item);
            }
        }
    }
}
