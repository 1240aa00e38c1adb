/*
 * Runtime cast checks for Kotlin types: asMutableMap refuses maps marked read-only, and
 * castToFunction checks a lambda's arity through isFunctionOfArity. Both report failures through
 * throwCastException as a ClassCastException whose stack trace is filtered by
 * Intrinsics.filterStackTrace.
 */
package app.reflect;

import java.util.Map;

import app.lifecycle2.Intrinsics;
import basics.Function;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import functions.Function4;
import functions.Function5;
import functions.Function6;
import functions.Function7;
import functions.Function8;
import functions.Function9;
import functions.Function10;
import functions.Function11;
import functions.Function12;
import functions.Function13;
import functions.Function14;
import functions.Function15;
import functions.Function16;
import functions.Function17;
import functions.Function18;
import functions.Function19;
import functions.Function20;
import functions.Function21;
import functions.Function22;
import markers.KMappedMarker;
import markers.KMutableMapMarker;
import strings.StringConcat;

public final class TypeIntrinsics {
    public static Map asMutableMap(Object obj) {
        // An object marked KMappedMarker but not KMutableMapMarker is a read-only map, so it is
        // rejected even though it implements Map.
        if ((obj instanceof KMappedMarker) && !(obj instanceof KMutableMapMarker)) {
            throwCastException(obj, "kotlin.collections.MutableMap");
            // Never reached, since throwCastException always throws; the throw statement lets this
            // path end without a return.
            throw null;
        }
        try {
            return (Map) obj;
        } catch (ClassCastException e) {
            // A non-Map argument fails the cast; filterStackTrace is applied before the same
            // exception is rethrown.
            Intrinsics.filterStackTrace(e, TypeIntrinsics.class.getName());
            throw e;
        }
    }

    public static void throwCastException(Object obj, String str) {
        String str2;
        if (obj == null) {
            // A null argument is reported by the word null, giving "null cannot be cast to ..." as
            // the message.
            str2 = "null";
        } else {
            str2 = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(StringConcat.concat(str2, " cannot be cast to ", str));
        Intrinsics.filterStackTrace(classCastException, TypeIntrinsics.class.getName());
        throw classCastException;
    }

    public static Object castToFunction(Object obj, int i) {
        // null passes for any arity; for a Function2 lambda and i of 3, the message ends in
        // "cannot be cast to kotlin.jvm.functions.Function3".
        if (obj == null || isFunctionOfArity(obj, i)) {
            return obj;
        }
        throwCastException(obj, "kotlin.jvm.functions.Function" + i);
        throw null;
    }

    public static boolean isFunctionOfArity(Object obj, int i) {
        int i2;
        // Plain Function objects take their arity from the first FunctionN interface they
        // implement, checked from 0 upward, or -1 if none matches; FunctionBase objects report it
        // through getArity.
        if ((obj instanceof Function) && !(obj instanceof FunctionBase)) {
            if (obj instanceof Function0) {
                i2 = 0;
            } else if (obj instanceof Function1) {
                i2 = 1;
            } else if (obj instanceof Function2) {
                i2 = 2;
            } else if (obj instanceof Function3) {
                i2 = 3;
            } else if (obj instanceof Function4) {
                i2 = 4;
            } else if (obj instanceof Function5) {
                i2 = 5;
            } else if (obj instanceof Function6) {
                i2 = 6;
            } else if (obj instanceof Function7) {
                i2 = 7;
            } else if (obj instanceof Function8) {
                i2 = 8;
            } else if (obj instanceof Function9) {
                i2 = 9;
            } else if (obj instanceof Function10) {
                i2 = 10;
            } else if (obj instanceof Function11) {
                i2 = 11;
            } else if (obj instanceof Function12) {
                i2 = 12;
            } else if (obj instanceof Function13) {
                i2 = 13;
            } else if (obj instanceof Function14) {
                i2 = 14;
            } else if (obj instanceof Function15) {
                i2 = 15;
            } else if (obj instanceof Function16) {
                i2 = 16;
            } else if (obj instanceof Function17) {
                i2 = 17;
            } else if (obj instanceof Function18) {
                i2 = 18;
            } else if (obj instanceof Function19) {
                i2 = 19;
            } else if (obj instanceof Function20) {
                i2 = 20;
            } else if (obj instanceof Function21) {
                i2 = 21;
            } else if (obj instanceof Function22) {
                i2 = 22;
            } else {
                // With no matching interface i2 is -1, so a call with i equal to -1 returns true
                // for such an object.
                i2 = -1;
            }
            if (i2 == i) {
                return true;
            }
            return false;
        } else if (obj instanceof Function && ((FunctionBase) obj).getArity() == i) {
            return true;
        } else {
            return false;
        }
    }
}
