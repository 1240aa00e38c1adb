package jp.alverex.oneqr.app.core

import android.app.Application
import app.scan.AppEventReceiver
import app.uiconfig.RuleSource
import app.uiconfig.DelegatingCookieManager
import app.uiconfig.RouteConfigLoader
import app.uiconfig.loadRouteConfigs
import config.AppConfig
import io.oneqr.android.app.smartcooler.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.PreferenceHolder
import resource.AppResources
import java.net.CookieHandler
import java.util.UUID

/**
 * The program's start: its settings, the shared cookie store, the program's receiver on every page and its scanner
 * page, and the config load from its server.
 */
open class OneQRApplication : Application() {
    /** The config load started by onCreate. */
    lateinit var configLoad: Job

    override fun onCreate() {
        super.onCreate()
        PreferenceHolder.sharedPreferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
        // HTTP requests and the web views share one cookie store.
        CookieHandler.setDefault(DelegatingCookieManager())
        AppConfig.serverUrl = System.getProperty("oneqr.server") ?: getString(R.string.config_server_url)
        AppConfig.configPaths = AppConfig.ConfigFiles(getString(R.string.config_ui_path), getString(R.string.config_event_path))
        AppConfig.configNames = AppConfig.ConfigFiles(getString(R.string.config_ui_file), getString(R.string.config_event_file))
        AppConfig.useLocalDefaults = resources.getBoolean(R.bool.config_use_local_defaults)
        AppConfig.urlSettings.scheme = getString(R.string.config_url_scheme)
        AppConfig.metaApplicationId = packageName
        AppResources.resources = resources
        AppConfig.ruleSource = RuleSource { listOf(AppEventReceiver(it, "app_event_receiver_" + UUID.randomUUID())) }
        AppConfig.navigationProvider = ScanPageProvider
        configLoad = RouteConfigLoader.dispatcher.launch {
            loadRouteConfigs(this@OneQRApplication, AppConfig.serverUrl + AppConfig.configPaths.ui, AppConfig.serverUrl + AppConfig.configPaths.event)
        }
    }
}
