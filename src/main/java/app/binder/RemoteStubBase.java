/*
 * Abstract Binder base for RemoteService implementations, with a VERSION constant of zero.
 */
package app.binder;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteStubBase extends Binder implements RemoteService, IInterface {
    public static final int VERSION = 0;
}
