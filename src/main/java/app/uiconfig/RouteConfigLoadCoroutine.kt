/*
 * Loads the UI and event configurations at the same time, optionally merges them with bundled
 * asset defaults, and publishes the result into shared state. Both loads run as async children of
 * the receiver scope, and an exception from either is rethrown at its await. Publishing follows a
 * fixed order: UrlConstants values, router rules for events and then for each UI path, the cached
 * config, change listeners, and last the fetch timestamp.
 */
package app.uiconfig

import android.content.Context
import app.action.EventConfig
import common.UrlConstants
import config.AppConfig
import events.EventRule
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter
import navigation.NavigationRule
import navigation.UIConfig
import prefs.PreferenceHolder
import scopes.DispatchScope
import url.routing.UrlRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadRouteConfigs(
    appContext: Context,
    uiConfigPath: String,
    eventConfigPath: String,
) {
    // 並列実行でリモート設定を取得
    val uiDeferred = async {
        val json = RouteConfigLoader.fetchRemoteConfig(uiConfigPath)
        RouteConfigLoader.loadConfig(
            json,
            AppConfig.configNames.ui,
            NavigationConfigParser.INSTANCE,
            appContext,
        )
    }
    val eventDeferred = async {
        val json = RouteConfigLoader.fetchRemoteConfig(eventConfigPath)
        RouteConfigLoader.loadConfig(
            json,
            AppConfig.configNames.event,
            RuleConfigParser.INSTANCE,
            appContext,
        )
    }

    // Only the UI result's second component is kept, so a change reported for the event config
    // never triggers listeners.
    val (rawUiConfig, configChanged) = uiDeferred.await()
    val (rawEventConfig, _) = eventDeferred.await()

    val uiConfig: UIConfig
    val eventConfig: EventConfig
    if (AppConfig.useLocalDefaults) {
        // バンドルされたデフォルトを読み込む
        val defaultEvent = RuleConfigParser.INSTANCE.parse(
            RouteConfigLoader.instance.readJson(appContext.assets.open("default_event_rules.json")),
        )
        // Remote event rules come first and win on a shared path; a default is appended only for a
        // path no remote rule uses. For example, remote [/a] with defaults [/a, /b] gives [remote
        // /a, default /b].
        eventConfig = EventConfig(
            rawEventConfig.callbackTrigger,
            rawEventConfig.jsonParameterKey,
            rawEventConfig.rules + defaultEvent.rules.filter { r -> rawEventConfig.rules.none { it.path == r.path } },
        )

        val remoteRules = rawUiConfig.rawRules
        val defaultRules = NavigationConfigParser.INSTANCE.parseRules(
            RouteConfigLoader.instance.readJson(appContext.assets.open("default_ui_rules.json")),
        ).map { it.toRule() }
        // Indices found in defaultRules stay valid in rules because paths new to the defaults are
        // only appended at the end. Two remote rules for one default path both merge against the
        // default, and the later one's result stays.
        val rules = defaultRules.toMutableList()

        // リモートオーバーライドを適用
        remoteRules.forEach { remote ->
            val i = defaultRules.indexOfFirst { it.path == remote.path }
            // A path the defaults lack is appended as is, whatever its merge strategy.
            if (i == -1) {
                rules.add(remote.toRule())
                return@forEach
            }
            // Any strategy other than 2 or 1 keeps the default rule and drops the remote one.
            when (remote.mergeStrategy) {
                2 /* REPLACE */ -> rules[i] = remote.toRule()
                1 /* APP_PREFERRED */ -> {
                    val existing = defaultRules[i]
                    // Remote privileges go first, and a default privilege is kept only if no
                    // remote one has the same urlPattern. Remote [/x] over defaults [/x, /y] gives
                    // [remote /x, default /y], and an empty remote list keeps the defaults
                    // unchanged.
                    val mergedPrivileges = if (remote.privileges.isEmpty()) {
                        existing.privileges
                    } else {
                        remote.privileges.toMutableList().also { merged ->
                            existing.privileges.forEach { privilege ->
                                if (merged.none { it.match.urlPattern == privilege.match.urlPattern }) {
                                    merged.add(privilege)
                                }
                            }
                        }
                    }
                    with(remote.targetParam) {
                        // Inside with, the bare names are the remote target parameter's fields,
                        // and each null one falls back to the default rule's value. The merged
                        // rule carries the remote merge strategy.
                        rules[i] = NavigationRule(
                            remote.path,
                            mergedPrivileges,
                            NavigationTargetParameter(
                                title = title ?: existing.targetParameter.title,
                                titleI18n = titleI18n ?: existing.targetParameter.titleI18n,
                                disposable = disposable ?: existing.targetParameter.disposable,
                                loginRequired = loginRequired ?: existing.targetParameter.loginRequired,
                                transition = transition ?: existing.targetParameter.transition,
                                statusBarStyle = statusBarStyle ?: existing.targetParameter.statusBarStyle,
                                refreshable = refreshable ?: existing.targetParameter.refreshable,
                                scrollingConfig = scrollingConfig ?: existing.targetParameter.scrollingConfig,
                                barReactions = barReactions ?: existing.targetParameter.barReactions,
                                innerTabs = innerTabs ?: existing.targetParameter.innerTabs,
                            ),
                            remote.mergeStrategy,
                        )
                    }
                }
                else -> Unit
            }
        }

        uiConfig = UIConfig(
            rawUiConfig.categories,
            rules,
            rawUiConfig.defaultSettings,
        )
    } else {
        eventConfig = rawEventConfig
        uiConfig = UIConfig(
            rawUiConfig.categories,
            rawUiConfig.rawRules.map { it.toRule() },
            rawUiConfig.defaultSettings,
        )
    }

    // シングルトンを個別に設定
    if (eventConfig.jsonParameterKey.isNotEmpty()) {
        // An empty key or trigger leaves the current UrlConstants value in place.
        UrlConstants.JSON_PARAM_MARKER = eventConfig.jsonParameterKey
    }
    if (eventConfig.callbackTrigger.isNotEmpty()) {
        UrlConstants.ROUTE_PREFIX = eventConfig.callbackTrigger
    }
    eventConfig.rules.forEach {
        UrlRouter.addRule(it)
    }

    uiConfig.rules.forEach {
        // Registered after all event rules, each UI path gets its own rule that dispatches to
        // DispatchScope.BoundReceivers.
        UrlRouter.addRule(EventRule(path = it.path, action = DispatchScope.BoundReceivers))
    }

    // Set before the listeners run, so any listener reading cachedConfig sees the new config.
    RouteConfigLoader.cachedConfig = uiConfig

    if (configChanged) {
        RouteConfigLoader.listeners.forEach { it.onConfigChanged() }
    }

    val currentTime: Long = System.currentTimeMillis()
    // Skipped when sharedPreferences is null, and apply queues the write without blocking. An
    // exception earlier in this function means no timestamp is stored.
    PreferenceHolder.sharedPreferences?.let {
        it.edit().putLong("LAST_CONFIG_FETCHING_TIME_STAMP", currentTime).apply()
    }
}
