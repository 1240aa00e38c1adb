package config;

import app.customview.CustomViewConfig;
import app.uiconfig.NavigationProvider;
import app.uiconfig.RuleSource;

/**
 * Settings of the web-app base that the program's start fills: debug flag, toolbar layout (0: the default one), the
 * rule source whose receivers are bound to every page, whether pages bind the bridge receivers, the navigation
 * provider that may give its own screen for an instruction, and the offline view factory.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    public static boolean debuggable;
    public static int toolbarLayoutId;
    public static RuleSource ruleSource;
    public static boolean eventReceiversEnabled = true;
    public static NavigationProvider navigationProvider;
    public static CustomViewConfig.Factory customViewFactory;

    private AppConfig() {
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static int getToolbarLayout() {
        return toolbarLayoutId;
    }

    public static NavigationProvider getNavigationProvider() {
        return navigationProvider;
    }
}
