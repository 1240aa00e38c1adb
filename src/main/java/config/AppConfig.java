package config;

import app.customview.CustomViewConfig;
import app.uiconfig.NavigationProvider;
import app.uiconfig.RuleSource;

import java.util.LinkedHashMap;

/**
 * The web-app base's settings, filled by the program's start (OneQRApplication): the config server and files, the
 * debug flag, the toolbar layout (0: the default one), the rule source whose receivers are bound to every page,
 * whether pages bind the bridge receivers, the navigation provider that may give its own screen for an instruction,
 * and the offline view factory.
 */
public final class AppConfig {
    /**
     * The only instance. Only debug belongs to it; the other settings are static.
     */
    public static final AppConfig instance = new AppConfig();
    /** The program's server, with a trailing slash; the system property "oneqr.server" overrides the resource. */
    public static String serverUrl = "";
    /** Paths of the UI config and the event config on the server. */
    public static ConfigFiles configPaths = new ConfigFiles("", "");
    /** Local copies of the UI and event config: app files first, then assets under the same name. */
    public static ConfigFiles configNames = new ConfigFiles("", "");
    /** Merge the bundled default_ui_rules.json / default_event_rules.json into the loaded configs. */
    public static boolean useLocalDefaults = false;
    /** Query sent with each config request. */
    public static final LinkedHashMap<String, String> defaultQuery = new LinkedHashMap<>();
    /**
     * Read through instance.isDebug(), unlike the static settings.
     */
    public boolean debug = false;
    /**
     * 0 until set, which means the default toolbar.
     */
    public static int toolbarLayoutId;
    /**
     * These stay null until the program's start sets them.
     */
    public static RuleSource ruleSource;
    /**
     * On by default: pages bind the bridge receivers unless this is cleared.
     */
    public static boolean eventReceiversEnabled = true;
    public static NavigationProvider navigationProvider;
    public static CustomViewConfig.Factory customViewFactory;
    /** The program's URL scheme: a navigation redirect is routed as "<scheme>://<first segment>/<json>". */
    public static final UrlSettings urlSettings = new UrlSettings();
    /** The application id: the FileProvider for camera pictures has the authority "<id>.espwebappbase.fileprovider". */
    public static String metaApplicationId = "";

    private AppConfig() {
    }

    public boolean isDebug() {
        return debug;
    }

    public static int getToolbarLayout() {
        return toolbarLayoutId;
    }

    public static NavigationProvider getNavigationProvider() {
        return navigationProvider;
    }

    public static final class UrlSettings {
        public String scheme = "";
    }

    /** One name each for the UI config and the event config. */
    public static final class ConfigFiles {
        public final String ui;
        public final String event;

        /**
         * Both names are kept as given; "" means not set.
         */
        public ConfigFiles(String ui, String event) {
            this.ui = ui;
            this.event = event;
        }
    }
}
