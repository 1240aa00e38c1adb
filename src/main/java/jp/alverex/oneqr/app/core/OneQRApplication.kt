package jp.alverex.oneqr.app.core

import android.app.Application
import android.webkit.WebSettings
import app.config.BarcodeType
import app.config.DefaultConfigs
import app.config.OneQRAppConfig
import app.dalnenor.utils.CheckoutApi
import app.notification.UnreadCounter
import app.scan.AppEventReceiver
import app.uiconfig.RuleSource
import app.uiconfig.DelegatingCookieManager
import app.uiconfig.RouteConfigLoader
import app.uiconfig.loadRouteConfigs
import config.AppConfig
import config.WebConfig
import io.oneqr.android.app.smartcooler.R
import jp.alverex.androidapp.dalnenor.Dalnenor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import prefs.PreferenceHolder
import resource.AppResources
import java.net.CookieHandler
import java.util.UUID

/**
 * The program's start: its settings, the shared cookie store, the program's receiver on every page and its scanner
 * page, the app config, the web and payment settings, and the config load from its server, which it waits for.
 */
open class OneQRApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // PreferenceHolder.sharedPreferences is null until this assignment. The file name is the
        // package name plus "_preferences", so a package "a.b" gives "a.b_preferences".
        PreferenceHolder.sharedPreferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
        // HTTP requests and the web views share one cookie store.
        CookieHandler.setDefault(DelegatingCookieManager())
        // A system property "oneqr.server" takes the place of the resource value. Later URLs join
        // onto this value directly. For a server "S/", the checkout info URL is
        // "S/payment-methods/info.json", while the config's base URL drops the slash and is "S".
        AppConfig.serverUrl = System.getProperty("oneqr.server") ?: getString(R.string.config_server_url)
        AppConfig.configPaths = AppConfig.ConfigFiles(getString(R.string.config_ui_path), getString(R.string.config_event_path))
        AppConfig.configNames = AppConfig.ConfigFiles(getString(R.string.config_ui_file), getString(R.string.config_event_file))
        UnreadCounter.INSTANCE.url = AppConfig.serverUrl + getString(R.string.config_unread_path)
        AppConfig.useLocalDefaults = resources.getBoolean(R.bool.config_use_local_defaults)
        AppConfig.urlSettings.scheme = getString(R.string.config_url_scheme)
        AppConfig.metaApplicationId = packageName
        AppResources.resources = resources
        // Each call makes a receiver with a new random name, so two receivers it makes never share
        // a name.
        AppConfig.ruleSource = RuleSource { listOf(AppEventReceiver(it, "app_event_receiver_" + UUID.randomUUID())) }
        AppConfig.navigationProvider = ScanPageProvider
        // BarcodeType.valueOf throws IllegalArgumentException for any entry of
        // config_scannable_code_types that is not exactly a constant's name, which stops the
        // start.
        val config = OneQRAppConfig(AppConfig.serverUrl.removeSuffix("/"), getString(R.string.config_app_id),
            AppConfig.urlSettings.scheme, getString(R.string.config_user_agent_client_name),
            resources.getStringArray(R.array.config_scannable_code_types).map { BarcodeType.valueOf(it) },
            resources.getBoolean(R.bool.config_keep_scan_result), { text: String -> text },
            getString(R.string.config_line_channel_id), getString(R.string.config_payment_key),
            resources.getBoolean(R.bool.config_google_pay_in_test))
        // ScanPageProvider reads this config for its fallback code types, so it has to be set
        // before any scan page opens.
        DefaultConfigs.appConfig = config
        // The pages and the payment server are on the program's server.
        WebConfig.baseUrl = config.baseUrl
        // This is the device's default user agent, then one space, then the client name.
        WebConfig.userAgent = WebSettings.getDefaultUserAgent(this) + " " + config.userAgentClientName
        CheckoutApi.baseUrl = AppConfig.serverUrl
        CheckoutApi.paymentMethodInfoUrl = AppConfig.serverUrl + "payment-methods/info.json"
        Dalnenor.configure(this, config.appId, config.dalnenorKey, config.isGooglePayInTest, config.googleApiKey)
        val configLoad = RouteConfigLoader.dispatcher.launch {
            loadRouteConfigs(this@OneQRApplication, AppConfig.serverUrl + AppConfig.configPaths.ui, AppConfig.serverUrl + AppConfig.configPaths.event)
        }
        // The root takes its tabs and the router its rules from the loaded config (the server's, else the local copy),
        // so the start waits for the load; the fetch's timeouts bound the wait.
        runBlocking { configLoad.join() }
    }
}
