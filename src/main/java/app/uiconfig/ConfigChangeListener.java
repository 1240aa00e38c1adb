/*
 * Callback that RouteConfigLoader.registerListener collects, signalling that configuration
 * changed.
 */
package app.uiconfig;

public interface ConfigChangeListener {
    void onConfigChanged();
}
