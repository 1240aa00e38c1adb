/*
 * Result callback that ignores successes and sends each error to the shared error reporter,
 * labelled with the tag given at construction.
 */
package app.payment2;

import ads.ResultCallback;

import services.ServiceRegistry;

public final class ThrowableLogger implements ResultCallback {
    public String tag;

    public ThrowableLogger(String str) {
        this.tag = str;
    }

    @Override
    public final void onResult(Object obj) {
    }

    @Override
    public final void onError(Throwable th) {
        ServiceRegistry.instance.errorReporter.reportError(th, this.tag);
    }
}
