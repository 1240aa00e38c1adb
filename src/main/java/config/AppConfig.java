package config;

import java.util.LinkedHashMap;

/**
 * The web-app base's settings (the code also calls it app.config.AppConfig and appconfig.AppConfig), filled by the
 * program's start (OneQRApplication) from res/values/config_settings.xml.
 */
public final class AppConfig {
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
    public boolean debug = false;

    private AppConfig() {
    }

    public boolean isDebug() {
        return debug;
    }

    /** One name each for the UI config and the event config. */
    public static final class ConfigFiles {
        public final String ui;
        public final String event;

        public ConfigFiles(String ui, String event) {
            this.ui = ui;
            this.event = event;
        }
    }
}
