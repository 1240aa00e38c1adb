package config;

/**
 * Settings of the web pages. The program's start sets baseUrl (paths starting with "/" are loaded from it; its
 * pages are hidden while they load and alone may ask for the location) and userAgent (null: the WebView's own).
 * A page event runs in the page as jsObject.jsMethod({eventKey: name, ...params}).
 */
public final class WebConfig {
    public static String baseUrl = "";
    public static String userAgent = null;
    /**
     * With these defaults an event "close" runs as window.onAppEvent({event: "close", ...params}).
     */
    public static String eventKey = "event";
    public static String jsObject = "window";
    public static String jsMethod = "onAppEvent";

    private WebConfig() {
    }
}
