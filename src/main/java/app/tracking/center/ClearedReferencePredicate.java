package app.tracking.center;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import p6.b_2;

import qi.l_2;

import ri.j_2;

/**
 * Answers true for a weak reference whose tracker has been collected, so the entry can be dropped.
 */
public final class ClearedReferencePredicate extends j_2 implements l_2 {

    public static final ClearedReferencePredicate instance = new ClearedReferencePredicate();

    public ClearedReferencePredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-WeakReference argument fails here with ClassCastException.
        Reference reference = (WeakReference) p1;
        b_2.p(reference, "it");
        return reference.get() == null;
    }
}
