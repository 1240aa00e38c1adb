/*
 * Binds RemoteService to an IBinder by passing the binder to RemoteBase.
 */
package app.binder;

import android.os.IBinder;

public final class RemoteProxy extends RemoteBase implements RemoteService {
    public RemoteProxy(IBinder binder) {
        super(binder);
    }
}
