package app.text;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Security;
import java.util.Map;

/**
 * A class containing utility methods for properties
 * <p/>
 * <p> The preference order for properties is:
 * </p>
 * <ul>
 * <li>Security.getProperty()</li>
 * <li>thread local overridden properties</li>
 * <li>normal properties</li>
 * </ul>
 */
public final class PropertyUtil {
    /**
     * Per-thread Map of property name to String value, or null when the current thread has set
     * none. getSetting consults it after security properties and before system properties.
     */
    public static final ThreadLocal threadOverrides = new ThreadLocal();

    /**
     * Returns the value of a security property, a thread local override or a
     * System property. This method first looks up the value of the property
     * using the {@link Security#getProperty(String)} method. If the value it
     * returns is not null, it is returned. Otherwise the thread local
     * override is returned if there is one, and failing that the value of the
     * System property.
     *
     * @param name the name of the property being looked up
     * @return the value of the property, or null if there is no property with
     * that key.
     */
    public static String getSetting(final String name) {
        // Security properties take precedence, so a thread override or system property with the
        // same name never shadows one. The read runs with this class's permissions rather than the
        // caller's.
        String val = (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                return Security.getProperty(name);
            }
        });
        if (val != null)
            return val;

        Map overrides = (Map) threadOverrides.get();
        if (overrides != null) {
            String override = (String) overrides.get(name);
            // A missing key and a key mapped to null both fall through to the system property.
            if (override != null)
                return override;
        }

        return (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                return System.getProperty(name);
            }
        });
    }

    /**
     * Returns the value of the <code>boolean</code> system property identified
     * by the <code>name</code> argument. If the property is set to
     * "true" (ignoring case), <code>true</code> is returned. For any
     * other value, false is returned.
     *
     * @param name the name of the system property
     * @return The value of thr <code>boolean</code> system property
     */
    public static boolean getBoolean(String name) {
        try {
            return isTrueValue(getSetting(name));
        } catch (AccessControlException ace) {
            // A denied read counts as "not true" instead of propagating the exception.
            return false;
        }
    }

    /**
     * Checks whether the property identified by the <code>name</code>
     * argument is set to the given boolean value. If <code>expected</code>
     * is <code>true</code>, the property must be "true" (ignoring case);
     * otherwise it must be "false" (ignoring case). If the property cannot
     * be read, <code>false</code> is returned.
     *
     * @param name     the name of the System or system property
     * @param expected the boolean value the property is checked against
     * @return whether the property is set to the expected value
     */
    public static boolean getBooleanWithDefault(String name, boolean expected) {
        try {
            String value = getSetting(name);
            if (expected) {
                return isTrueValue(value);
            } else {
                // Only "false" in any letter case matches. Null, empty or any other text gives
                // false, so false here does not mean the property is true. Comparing char by char
                // keeps the check independent of locale.
                return value != null && value.length() == 5 &&
                        (value.charAt(0) == 'f' || value.charAt(0) == 'F') &&
                        (value.charAt(1) == 'a' || value.charAt(1) == 'A') &&
                        (value.charAt(2) == 'l' || value.charAt(2) == 'L') &&
                        (value.charAt(3) == 's' || value.charAt(3) == 'S') &&
                        (value.charAt(4) == 'e' || value.charAt(4) == 'E');
            }
        } catch (AccessControlException ace) {
            return false;
        }
    }

    /**
     * Checks to see if the string is set to "true", ignoring case.
     *
     * @param value the <code>String</code> to check
     * @return <code>true</code> if the <code>String</code> is set to "true",
     * ignoring case.
     */
    public static boolean isTrueValue(String value) {
        // The length check comes first so the charAt calls stay in range. Surrounding whitespace,
        // as in " true", does not match.
        return value != null &&
                value.length() == 4 &&
                (value.charAt(0) == 't' || value.charAt(0) == 'T') &&
                (value.charAt(1) == 'r' || value.charAt(1) == 'R') &&
                (value.charAt(2) == 'u' || value.charAt(2) == 'U') &&
                (value.charAt(3) == 'e' || value.charAt(3) == 'E');
    }
}
