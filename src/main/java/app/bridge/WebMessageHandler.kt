/*
 * Routes events from web content to native actions. The kind of event is chosen by the last
 * segment of its path, and arguments are read from the JSON body when one is present, otherwise
 * from the params map. UI work (dialogs, title, loading, page-ready, notifications, closing pages,
 * accessory configs) runs at once on the main thread, or is posted to it when called from another
 * thread. Each branch returns an EventResult whose first flag is false when input is rejected;
 * only the message-dialog and upload-image branches set the second flag to true.
 */
package app.bridge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.action.AccessoryActionConfig
import app.action.AccessoryActionEvent
import app.action.AccessoryAssetTypes
import app.action.EventReceiver
import app.action.AccessoryTrigger
import app.action.ImageUploadingInfo
import app.action.Language
import app.action.MessageDialogAction
import app.action.MessageDialogActionItem
import app.auth.AuthChangedHandler
import app.bottombar.WebViewFragmentBase
import app.context.ActivityContext
import dialogs.MessageDialog
import events.EventData
import events.EventResult
import app.json.toMap
import app.loading.LoadingDialog
import logging.Logger
import app.navigation.SwitchableFactory
import palette.ColorPalette
import app.tracking.center.RemoveClearedTrackersAction
import app.tracking.center.TrackerRegistry
import app.uiconfig.ResourceManager
import inappnotification.InAppNotification
import inappnotification.InAppNotificationAction
import inappnotification.InAppNotificationScope
import inappnotification.NotificationLevels
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.NoSuchElementException

/**
 * Shares the coordinator with the action objects it creates, so they can reach the activity, the
 * current web view fragment and the event producer.
 */
class WebMessageHandler(private val receiverId: String, val coordinator: ActivityContext) :
    EventReceiver {

    /**
     * Resolved from the coordinator on each read, so it reflects whatever activity the coordinator
     * holds at call time.
     */
    val activity: AppActivityBase
        get() = coordinator.activity

    override val id: String
        get() = receiverId

    /**
     * Registration needs no setup here, and unregistering needs no teardown.
     */
    override fun register() {
    }

    override fun unregister() {
    }

    /**
     * Null when the coordinator has no web view fragment; pageReady then fails, and notifications
     * fall back to the activity's container.
     */
    val hostFragment: WebViewFragmentBase?
        get() = coordinator.webViewFragment

    @JvmField val logTag: String = WebMessageHandler::class.java.simpleName

    @JvmField var pendingUpload: ImageUploadingInfo? = null

    override fun handle(
        data: EventData, feedback: (Map<String, Any>) -> Unit
    ): EventResult {
        // Takes the text after the last slash, e.g. "bridge/v1/copy" gives "copy"; a path ending
        // in "/" gives "", which no branch matches, so it falls to the final else.
        val eventType = try {
            data.path.split("/").last()
        } catch (e: NoSuchElementException) {
            return EventResult(false, false)
        }
        return when (eventType) {
            "accessory-actions" -> handleAccessoryActionsEvent(data)

            "trigger-page-action" -> handleTriggerPageActionEvent(data)

            "show-local-notification" -> handleShowLocalNotificationEvent(data)

            "message-dialog" -> {
                // A message dialog needs a current event sender, because every button action is
                // bound to it; without one the event fails.
                val sender = activity.currentEventSender() ?: return EventResult(false, true)
                val dispatcher = coordinator.producer

                // Title and message both default to ""; the dialog is refused only when both are
                // empty, so either one alone is enough.
                val title: String =
                    (if (data.json != null) data.json?.opt("title") else data.params["title"]) as? String
                        ?: ""
                val message: String =
                    (if (data.json != null) data.json?.opt("message") else data.params["message"]) as? String
                        ?: ""
                if (title.isEmpty() && message.isEmpty()) return EventResult(false, true)

                // The actions must already be a JSONArray; a string or list in the params map is
                // refused rather than parsed.
                val actions: JSONArray =
                    ((if (data.json != null) data.json?.opt("actions") else data.params["actions"]) as? JSONArray
                        ?: return EventResult(false, true))

                // An empty "actions" array is refused up front, but entries can still be skipped
                // below, so the dialog may end up with fewer buttons than sent; with none it is refused.
                if (actions.length() == 0) return EventResult(false, true)

                val dialogActions: MutableList<MessageDialogActionItem> = mutableListOf()
                // Each entry must be an object with a non-empty title, a known style and an
                // "action" object; otherwise it is skipped without error.
                for (i in 0 until actions.length()) {
                    val action = (actions.optJSONObject(i) ?: continue)

                    val actionTitle = action.optString("title")
                    if (actionTitle.isEmpty()) continue

                    val actionStyle = action.optString("style")
                    if (actionStyle.isEmpty()) continue

                    // Style names match without regard to case, so "Highlight" and "HIGHLIGHT"
                    // both give HIGHLIGHT; any other style skips the button.
                    val style = when (actionStyle.lowercase(Locale.getDefault())) {
                        "normal" -> MessageDialogAction.Style.NORMAL
                        "highlight" -> MessageDialogAction.Style.HIGHLIGHT
                        "cancel" -> MessageDialogAction.Style.CANCEL
                        else -> continue
                    }

                    val actionValue = action.optJSONObject("action") ?: continue

                    // The URL and event name default to "" and params to an empty map, so a button
                    // may carry neither a route nor a JS event.
                    val routableUrl = actionValue.optString("routableUrl", "")
                    val jsonJSEvent: JSONObject? = actionValue.optJSONObject("triggerableJSEvent")
                    val eventName: String = jsonJSEvent?.optString("name", "") ?: ""
                    val params: Map<String, Any> =
                        jsonJSEvent?.let { (it.optJSONObject("params") ?: JSONObject()).toMap() } ?: mapOf()

                    val dialogButtonAction = MessageDialogAction(routableUrl, eventName, params)

                    // Each button gets its own dispatch action holding the raw entry JSON and the
                    // caller's feedback callback, so pressing it can report back to the page.
                    val eventDispatchAction = EventDispatchAction(
                        dialogButtonAction,
                        sender,
                        dispatcher,
                        feedback,
                        action
                    )

                    dialogActions.add(MessageDialogActionItem(actionTitle, style, eventDispatchAction))
                }
                if (dialogActions.isEmpty()) return EventResult(false, true)

                val messageDialog = MessageDialog.newInstance(title, message, dialogActions)
                // With cancel disabled, the dialog closes only through one of its buttons.
                messageDialog.isCancelable = false

                val task = ShowInfoDialogAction(this, messageDialog)
                // Showing the dialog must happen on the main thread; from any other thread the
                // task is posted and the event returns success before it is shown.
                if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post { task() }

                EventResult(true, true)
            }

            "set-title" -> {
                // A title that is missing or not a string fails the event; an empty string is
                // accepted and applied.
                val title =
                    (if (data.json != null) data.json?.opt("title") else data.params["title"]) as? String
                        ?: return EventResult(false, false)

                val task = SetTitleAction(this, title)
                if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post { task() }

                EventResult(true, false)
            }

            "set-language" -> {
                // Language names are upper-cased with a locale-independent mapping before lookup,
                // so "ja" is looked up as "JA"; a name that is not an enum constant fails the
                // event.
                val language = (if (data.json != null) data.json?.opt("language") else data.params["language"]) as? String ?: return EventResult(false, false)

                val lang: Language
                try {
                    lang = Language.valueOf(language.uppercase())
                } catch (e: IllegalArgumentException) {
                    return EventResult(false, false)
                }

                // Unlike the dialog branches, the language is applied on the calling thread, not
                // posted to the main thread.
                ResourceManager.applyLanguage(activity, lang)

                EventResult(true, false)
            }

            "pageReady" -> {
                // Page-ready needs the host fragment's web view container; without one it logs the
                // fragment and fails.
                val container = hostFragment?.webViewContainer ?: run {
                    Logger.log(logTag, "handlePageReadyEvent(): host fg is not a webFg: $hostFragment")
                    return EventResult(false, false)
                }

                val task = PageReadyAction(container, this)
                if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post { task() }

                EventResult(true, false)
            }

            "go" -> {
                // The direction must arrive as an Int; a string such as "1" fails the cast and the
                // event.
                val direction =
                    ((if (data.json != null) data.json?.opt("direction") else data.params["direction"]) as? Int
                        ?: return EventResult(false, false))

                // The switchable is built from the activity's fragment manager; when none is
                // available the event fails, otherwise the switch runs on the calling thread.
                val switchable = SwitchableFactory.create(this, coordinator.activity.supportFragmentManager)
                Logger.log(logTag, "handleGoEvent(): switchable: $switchable")
                if (switchable != null) {
                    switchable.switchTo(direction)
                    EventResult(true, false)
                } else {
                    EventResult(false, false)
                }
            }

            "hide-loading" -> {
                val task = DismissLoadingAction(this)
                if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post { task() }

                EventResult(true, false)
            }

            "show-loading" -> {
                val message: String =
                    (if (data.json != null) data.json?.opt("message") else data.params["message"]) as? String
                        ?: ""

                val style =
                    (if (data.json != null) data.json?.opt("style") else data.params["style"]) as? String
                        ?: ""

                // Only the exact lowercase "blocking" makes the loading dialog non-cancelable;
                // "Blocking" or a missing style leaves it cancelable.
                val isBlocking = style == "blocking"

                val loading = LoadingDialog.create(message)
                loading.isCancelable = !isBlocking

                val task = ShowDialogAction(this, loading)
                if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post { task() }

                EventResult(true, false)
            }

            "auth-changed" -> {
                // Auth changes are handed off with the raw event data, and the event always
                // reports success.
                AuthChangedHandler.handle(this, data)

                EventResult(true, false)
            }

            "copy" -> {
                // Only string content is copied; a missing or non-string value fails without
                // touching the clipboard.
                val content =
                    (if (data.json != null) data.json?.opt("content") else data.params["content"]) as? String
                        ?: return EventResult(false, false)

                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied from DemoApp", content)
                clipboard.setPrimaryClip(clip)

                EventResult(true, false)
            }

            "upload-image" -> {
                // The picker's boolean becomes the first flag, and the second flag is set to true
                // whatever the picker returns.
                val result = startImagePicking(data, feedback)
                EventResult(result, true)
            }

            "open" -> {
                val typeStr =
                    (if (data.json != null) data.json?.opt("target") else data.params["target"]) as? String
                // The target name matches without regard to case; a missing or unknown target
                // fails before any intent is built.
                val type = when (typeStr?.lowercase(Locale.getDefault())) {
                    "settings" -> OpenTarget.SETTINGS
                    "browser" -> OpenTarget.BROWSER
                    else -> null
                } ?: return EventResult(
                    false, false
                )

                when (type) {
                    OpenTarget.SETTINGS -> {
                        val intent =
                            Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // Pointing the intent at this app's package opens its own details screen
                        // in system settings.
                        val uri = Uri.fromParts("package", coordinator.activity.packageName, null)
                        intent.data = uri
                        coordinator.activity.startActivity(intent)
                    }

                    OpenTarget.BROWSER -> {
                        // Browser opening needs an "extra" JSONObject holding "url"; getString
                        // throws when the key is missing, which is caught and turned into a failed
                        // event.
                        val extra = (if (data.json != null) data.json?.opt("extra") else data.params["extra"]) as? JSONObject
                            ?: return EventResult(
                                false, false
                            )
                        val uri = try {
                            Uri.parse(extra.getString("url"))
                        } catch (e: Exception) {
                            null
                        } ?: return EventResult(false, false)
                        val scheme = uri.scheme?.lowercase(Locale.ROOT)
                        if (scheme != "http" && scheme != "https") return EventResult(false, false)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // The browsable category limits the view intent to activities that accept
                        // links from a browser.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        activity.startActivity(intent)
                    }
                }

                EventResult(true, false)
            }

            "close" -> {
                // Close reads only the JSON body; params sent without a body make the event fail.
                val json = data.json ?: return EventResult(false, false)
                // A missing "type" key gives "", which no target matches, so the event fails
                // below.
                val targetStr = json.optString("type")

                val target = try {
                    // The type is upper-cased before parsing, so its case does not matter; a value
                    // the parser rejects with IllegalArgumentException fails the event.
                    CloseEventTargetParser.parseTarget(targetStr.uppercase())
                } catch (e: IllegalArgumentException) {
                    return EventResult(false, false)
                }

                // An empty or missing "url" becomes null, so the close actions receive either a
                // real URL or none.
                val routableUrl = json.optString("url", "").takeIf { it.isNotEmpty() }

                // Each parsed code selects one close action, and all of them get the optional URL;
                // the codes 4 and 5 also get the whole JSON body.
                val action: (() -> Any?)? = when (target) {
                    1 -> CloseAllPagesAction(this, routableUrl)
                    2 -> CloseStackAction(this, routableUrl)
                    3 -> PopStackToRootAction(this, routableUrl)
                    4 -> ClosePagesAction(json, this, routableUrl)
                    5 -> ClosePagesForceAction(json, this, routableUrl)
                    6 -> CloseCurrentPageAction(this, routableUrl)
                    else -> null
                }

                // Any other close target yields no action, yet the event still reports success.
                if (action != null) {
                    if (Looper.getMainLooper().isCurrentThread) action() else Handler(Looper.getMainLooper()).post { action() }
                }

                EventResult(true, false)
            }

            "track-event" -> {
                // The name comes from the JSON body or from params, with a missing or non-string
                // value turned into "", which then fails the event.
                val eventName = if (data.json != null) data.json?.opt("name") as? String
                    ?: "" else data.params["name"] as? String ?: ""
                if (eventName.isEmpty()) return EventResult(false, false)

                // Params must be a JSONObject to be kept; anything else gives an empty map rather
                // than a failure.
                val params = ((if (data.json != null) data.json?.opt("params") else data.params["params"]) as? JSONObject)
                    ?.toMap() ?: mapOf()

                // Reporting goes through the tracker registry on the calling thread, wrapped in a
                // RemoveClearedTrackersAction.
                TrackerRegistry.reportEvent(
                    RemoveClearedTrackersAction(eventName, params)
                )

                EventResult(true, false)
            }

            else -> EventResult(false, false)
        }
    }

    /**
     * Forwards a named page event to the coordinator's producer; an empty or missing "event-name"
     * fails the event.
     */
    private fun handleTriggerPageActionEvent(data: EventData): EventResult {
        val eventName: String =
            (if (data.json != null) data.json?.opt("event-name") else data.params["event-name"]) as? String
                ?: ""
        if (eventName.isEmpty()) return EventResult(false, false)

        val params: Map<String, Any> =
            ((if (data.json != null) data.json?.opt("parameters") else data.params["parameters"]) as? JSONObject)
                ?.toMap() ?: mapOf()

        // Without a producer the event is dropped, yet it still reports success.
        val dispatcher = coordinator.producer ?: return EventResult(true, false)

        // Dispatch happens on the calling thread, not posted to the main thread.
        dispatcher.dispatch(eventName, params)
        return EventResult(true, false)
    }

    /**
     * Builds an in-app notification from a level, a message and an optional action button, then
     * shows it on the main thread.
     */
    private fun handleShowLocalNotificationEvent(data: EventData): EventResult {
        val rawLevel =
            (if (data.json != null) data.json?.opt("level") else data.params["level"]) as? String
                ?: ""
        // A level the parser maps to 0, including a missing level parsed from "", fails the event.
        val level = NotificationLevels.levelParser.parse(rawLevel).takeIf { it != 0 } ?: return EventResult(false, false)

        val message: String =
            (if (data.json != null) data.json?.opt("message") else data.params["message"]) as? String
                ?: ""

        val frg: WebViewFragmentBase? = hostFragment
        // The sender may be null when there is no host fragment; it is still passed into the route
        // action.
        val sender = frg?.currentEventSender()

        val dispatcher = coordinator.producer

        val actionBody = (if (data.json != null) data.json?.opt("action") else data.params["action"]) as? JSONObject
        // A button is added only when the action has a non-empty title and an "event" object;
        // otherwise the notification is shown with no button.
        val action: InAppNotificationAction? = if (actionBody != null) {
            val title = actionBody.optString("title", "")

            val jsonAction: RouteUrlAction? = actionBody.optJSONObject("event")?.let { rawAction ->
                val routableUrl = rawAction.optString("routableUrl", "")

                val triggerableJSEvent = rawAction.optJSONObject("triggerableJSEvent")
                val eventName: String = triggerableJSEvent?.optString("name", "") ?: ""
                val params: JSONObject = triggerableJSEvent?.optJSONObject("params") ?: JSONObject()

                // The route action carries the URL, the optional sender, the JS event name, the
                // producer and the raw params object.
                RouteUrlAction(routableUrl, sender, eventName, dispatcher, params)
            }

            if (title.isNotEmpty() && jsonAction != null) {
                // The button colour always comes from the default palette, whatever the page
                // sends.
                InAppNotificationAction(title, ColorPalette.DEFAULT.colors.notificationAction, jsonAction)
            } else {
                null
            }
        } else {
            null
        }

        val fg: WebViewFragmentBase? = hostFragment
        // Falls back to the activity's container when the host has no web view container
        val group: ViewGroup = fg?.webViewContainer ?: activity.containerView
        // The notification is constrained to the chosen container, so it appears inside the web
        // view area when one exists.
        val notificationScope = InAppNotificationScope.Constrained(group)

        val notification = InAppNotification(
            level, message, action, notificationScope
        )

        val task = ShowNotificationAction(notification)
        if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post { task() }

        return EventResult(true, false)
    }

    /**
     * Parses the accessory action list into configs and hands the whole list to a ConfigsUpdater
     * on the main thread.
     */
    private fun handleAccessoryActionsEvent(data: EventData): EventResult {
        // Only a missing or non-array "actions" fails; entries that cannot be parsed are skipped
        // one by one.
        val actionsData: JSONArray =
            (if (data.json != null) data.json?.opt("actions") else data.params["actions"]) as? JSONArray
                ?: return EventResult(false, false)

        val configs: MutableList<AccessoryActionConfig> = mutableListOf()

        for (i in 0 until actionsData.length()) {
            // A missing name yields "" rather than skipping the item, because optString returns a
            // default in place of null.
            val item: AccessoryActionConfig? = actionsData.optJSONObject(i)?.let { rawItem ->
                rawItem.optString("name")?.let { name ->
                    val assetType =
                        when (rawItem.optString("preferred-assets-type").lowercase(Locale.getDefault())) {
                            "image" -> AccessoryAssetTypes.IMAGE
                            "font-icon", "fonticon" -> AccessoryAssetTypes.FONT_ICON
                            "text" -> AccessoryAssetTypes.TEXT
                            "image-text", "imagetext" -> AccessoryAssetTypes.IMAGE_TEXT
                            "fonticon-text", "font-icon-text", "fonticontext" -> AccessoryAssetTypes.FONT_ICON_TEXT
                            else -> null
                        } ?: return@let null

                    // The title defaults to "", and an absent "action" array gives the item an
                    // empty trigger map.
                    val title = rawItem.optString("title", "")
                    val eventsJson: JSONArray? = rawItem.optJSONArray("action")

                    val actions: Map<AccessoryTrigger, AccessoryActionEvent> =
                        eventsJson?.let { ev ->
                            val eventPairs: MutableList<Pair<AccessoryTrigger, AccessoryActionEvent>> =
                                mutableListOf()

                            for (j in 0 until ev.length()) {
                                // Trigger names match without regard to case and accept several
                                // spellings; an entry with an unknown type or no "event" object is
                                // dropped.
                                val actionPair = ev.optJSONObject(j)?.let { event ->
                                    val trigger = when (event.optString("type").lowercase(Locale.getDefault())) {
                                        "tap" -> AccessoryTrigger.TAP
                                        "longtap", "long-tap", "longpress", "long-press" -> AccessoryTrigger.LONG_PRESS
                                        else -> null
                                    }

                                    val actionEvent =
                                        event.optJSONObject("event")
                                            ?.let { rawEvent ->
                                                val routableUrl = rawEvent.optString("routableUrl", "")
                                                val triggerableJSEvent = rawEvent.optJSONObject("triggerableJSEvent")
                                                val eventName: String = triggerableJSEvent?.optString("name", "") ?: ""
                                                val params: JSONObject =
                                                    triggerableJSEvent?.optJSONObject("params") ?: JSONObject()
                                                AccessoryActionEvent(routableUrl, eventName, params.toMap())
                                            }

                                    if (trigger != null && actionEvent != null) {
                                        Pair(trigger, actionEvent)
                                    } else {
                                        null
                                    }
                                }
                                if (actionPair != null) eventPairs.add(actionPair)
                            }
                            // When two entries use the same trigger, toMap keeps the later one,
                            // e.g. two "tap" entries leave only the second.
                            eventPairs.toMap()
                        } ?: mapOf()

                    // Extra data is copied into a map when it is an object, and is otherwise
                    // empty.
                    val extra: Map<String, Any> =
                        rawItem.optJSONObject("extra")?.toMap() ?: mapOf()

                    AccessoryActionConfig(
                        name,
                        title,
                        assetType,
                        actions,
                        extra,
                    )
                }
            }

            // Items with an unknown preferred asset type come back null and are left out of the
            // list.
            if (item != null) configs.add(item)
        }

        // Even an empty list is passed to the updater, and the event still reports success.
        val task = ConfigsUpdater(this, configs)

        if (Looper.getMainLooper().isCurrentThread) task() else Handler(Looper.getMainLooper()).post {
            task()
        }

        return EventResult(true, false)
    }

}
