package common;

/**
 * The router's settings, set from the event config: ROUTE_PREFIX (callbackTrigger) is stripped from a URL before it
 * is matched, JSON_PARAM_MARKER (jsonParameterKey) names the parameter that holds JSON; with debug, a result
 * reported twice for one receiver throws.
 */
public final class UrlConstants {
    /**
     * With an empty prefix nothing is stripped. A change affects only URLs matched after it.
     */
    public static String ROUTE_PREFIX = "";
    public static String JSON_PARAM_MARKER = "json";
    /**
     * Off by default, so a result reported twice does not throw.
     */
    public static boolean debug = false;

    private UrlConstants() {
    }
}
