/*
 * Predicate that returns true once a WeakReference's referent has been collected;
 * RemoveClearedTrackersAction uses the shared instance to prune. Any argument that is not a
 * WeakReference fails the cast.
 */
package app.tracking.center;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ClearedReferencePredicate extends Lambda implements Function1 {

    public static final ClearedReferencePredicate instance = new ClearedReferencePredicate();

    public ClearedReferencePredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Reference reference = (WeakReference) p1;
        Intrinsics.checkNotNullParameter(reference, "it");
        return reference.get() == null;
    }
}
