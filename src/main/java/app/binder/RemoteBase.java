/*
 * Wraps an IBinder so it can be handed out as an IInterface, and asBinder returns that same
 * binder.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteBase implements IInterface {
    public final IBinder binder;

    public RemoteBase(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
