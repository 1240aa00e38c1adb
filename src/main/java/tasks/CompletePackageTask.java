package tasks;

import url.event.CallbackPackage;
import url.event.CallbackPackageItem;
import url.event.URLEventCallbackCenter;

/**
 * Seals a package once its event was dispatched, and completes it at once if no item is still unfinished (on the
 * callback center's thread).
 */
public final class CompletePackageTask implements Runnable {
    public final URLEventCallbackCenter center;
    public final String callbackId;

    public CompletePackageTask(URLEventCallbackCenter center, String callbackId) {
        this.center = center;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        synchronized (center) {
            CallbackPackage callbackPackage = (CallbackPackage) URLEventCallbackCenter.packages.get(callbackId);
            // A package that was already completed, or never made, needs nothing more.
            if (callbackPackage == null) {
                return;
            }
            // The package is sealed even when items are still unfinished. An empty package
            // completes at once.
            callbackPackage.isSealed = true;
            for (CallbackPackageItem item : callbackPackage.callbacks) {
                if (!item.isFinished) {
                    return;
                }
            }
            center.completePackage(callbackId);
        }
    }
}
