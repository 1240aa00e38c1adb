/*
 * Maps integer codes 1 to 5 to corner and center position names and back, and maps codes 1 and 2
 * to animation names. It also offers string helpers for building keys and registering algorithms
 * on a configurable provider. The position lookups share one numbering, so positionFromName
 * reverses positionName for codes 1 to 5. A shared INSTANCE also serves as a resolver whose result
 * is fixed.
 */
package decoration;

import identifier.Identifier;

import constants.Constants;

import resolver.Context2;

import resolver.Resolver;

import java.util.Objects;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class DecorationHelper implements Resolver {
    public static final DecorationHelper INSTANCE = new DecorationHelper();

    public static String concat2(String a, String b) {
        return a + b;
    }

    /**
     * Appends name's string form to the caller's prefix, so reusing one builder keeps lengthening
     * the key. For example, prefix "Alg." with name "X" registers "Alg.X" to className. The
     * returned builder is new and holds only value.
     */
    public static StringBuilder registerAlgorithm(StringBuilder prefix, Identifier name, ConfigurableProvider provider, String className, String value) {
        prefix.append(name);
        provider.addAlgorithm(prefix.toString(), className);
        return new StringBuilder().append(value);
    }

    public static String positionName(int value) {
        if (value == 1) return "TOP_LEFT";
        if (value == 2) return "TOP_RIGHT";
        if (value == 3) return "BOTTOM_LEFT";
        if (value == 4) return "BOTTOM_RIGHT";
        if (value == 5) return "CENTER";
        // Any code outside 1 to 5 ends here, and throwing null raises a NullPointerException.
        throw null;
    }

    public static String animationName(int value) {
        if (value == 1) return "EXPONENTIAL";
        if (value == 2) return "LINEAR";
        // Unknown codes give the four-letter text "null", not a null reference.
        return "null";
    }

    public static String positionNameOrNull(int value) {
        if (value == 1) return "TOP_LEFT";
        if (value == 2) return "TOP_RIGHT";
        if (value == 3) return "BOTTOM_LEFT";
        if (value == 4) return "BOTTOM_RIGHT";
        if (value == 5) return "CENTER";
        return "null";
    }

    public static int positionFromName(String nameString) {
        Objects.requireNonNull(nameString, "Name is null");
        if (nameString.equals("TOP_LEFT")) return 1;
        if (nameString.equals("TOP_RIGHT")) return 2;
        if (nameString.equals("BOTTOM_LEFT")) return 3;
        if (nameString.equals("BOTTOM_RIGHT")) return 4;
        if (nameString.equals("CENTER")) return 5;
        // Matching is exact and case-sensitive, so "center" fails and ends here.
        throw new IllegalArgumentException("No enum constant jp.alverex.android.espwebappbase.data.uiconfig.UICategoryDecorationPosition.".concat(nameString));
    }

    @Override
    public Object resolve(Context2 context) {
        // The constant is read but not used; the result is always -1.
        Object defaultValue = Constants.DEFAULT;
        return -1;
    }
}
