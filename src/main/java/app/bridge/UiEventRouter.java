/*
 * Receives app events whose raw url starts with a link-type segment and turns them into navigation
 * requests. Navigation rules from the cached route config are indexed by the first segment of
 * their path. The index is rebuilt whenever the config loader reports a change, once register has
 * added this router as a listener. handle drops repeated "ui" events within a short window and
 * requires a JSON payload. It then picks the rule for the link type and either applies the first
 * privilege whose url pattern matches, as a redirect or a preference-based navigation, or falls
 * back to the rule's default target. Subclasses supply navigate, whose boolean result becomes the
 * handled flag for default navigation.
 */
package app.bridge;

import io.oneqr.android.app.smartcooler.R;

import app.action.EventReceiver;
import app.uiconfig.ConfigChangeListener;
import app.uiconfig.RouteConfigLoader;
import kotlin.text.StringsKt;
import encoding.UrlEncoding;
import app.context.ActivityContext;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import navigation.NavigationPrivilege;
import navigation.NavigationPrivilegeDetail;
import navigation.NavigationRule;
import org.json.JSONObject;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import events.EventData;
import events.EventResult;
import events.EventSender;
import url.routing.UrlRouter;
import config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class UiEventRouter implements EventReceiver, ConfigChangeListener {

    /**
     * Tag used by every log call in this router.
     */
    public final String logTag = UiEventRouter.class.getSimpleName();

    /**
     * Window in milliseconds in which an identical "ui" url counts as a repeat.
     */
    public final long continuousUiWindowMs;

    /**
     * Last "ui" event seen. The initial zero timestamp never matches, because the repeat check
     * requires a timestamp above 0.
     */
    public EventTrackingInfo lastEventInfo = new EventTrackingInfo("", 0);

    /**
     * Maps link type to rule. On a config change the whole map is replaced, not edited in place.
     */
    public Map<String, NavigationRule> rulesByPath;

    public UiEventRouter(ActivityContext activity) {
        int durationMs = activity.getActivity().getResources().getInteger(R.integer.espwebappbase_default_transition_duration);
        // Set continuousUiWindowMs twice as much as the default transition animation duration.
        continuousUiWindowMs = durationMs * 2;
        // Key each navigation rule by the first segment of its path
        ArrayList list = new ArrayList<>();
        // Example: rule path "shop/detail" is keyed as "shop". When two rules share a first
        // segment, toMap keeps the later one.
        for (NavigationRule rule : RouteConfigLoader.cachedConfig.rules) {
            String path = (String) CollectionsKt.firstOrNull(StringsKt.split(rule.path, new String[]{"/"}, false, 0));
            if (path == null) {
                continue;
            }
            list.add(new Pair<>(path, rule));
        }
        rulesByPath = MapsKt.toMap(list);
    }

    /**
     * Subclasses perform the page change for the given link type here. The return value becomes
     * the handled flag for default and fallback navigation.
     */
    public abstract boolean navigate(String targetPath, NavigationInstruction instruction);

    /**
     * Routes an event to the navigation rule registered for the first segment of its raw url.
     */
    @Override
    public final EventResult handle(EventData event, Function1<? super Map<String, ?>, Unit> feedback) {
        // Not-handled result returned by each early exit.
        EventResult result = new EventResult(false, false);

        // The link type is the text before the first slash, for example "ui" for "ui/menu".
        String linkType = (String) CollectionsKt.firstOrNull(StringsKt.split(event.rawUrl, new String[]{"/"}, false, 0));
        if (linkType == null) {
            return result;
        }

        if (Intrinsics.areEqual(linkType, "ui")) {
            // A repeated "ui" event within the window is ignored; the tracking info is updated either way.
            long eventTimestamp = System.currentTimeMillis();
            boolean isContinuousEvent = false;
            // Example with a 300 ms window: the same url at 1000 ms and again at 1250 ms is a
            // repeat, but at 1400 ms it is not. A different url never counts, even inside the
            // window.
            if (Intrinsics.areEqual(event.rawUrl, lastEventInfo.eventRawUrl) &&
                    (this.lastEventInfo.timestamp > 0 && (eventTimestamp - lastEventInfo.timestamp) <= continuousUiWindowMs)) {
                Logger.log(logTag, "heckContinuousUiEvent(): got continuous ui event. just update tracking info.", 0, false, 12);
                isContinuousEvent = true;
            }

            lastEventInfo = new EventTrackingInfo(event.rawUrl, eventTimestamp);

            if (isContinuousEvent) {
                return result;
            }
        }

        JSONObject jsonObjParam = event.json;
        // Events without a JSON payload stop here, before any rule lookup, but a "ui" event has
        // already updated the tracking info.
        if (jsonObjParam == null) {
            Logger.log(logTag, "handleEvent(): no json parameter. Ignore", 0, false, 12);
            return result;
        }

        // Find a page definition by the link type
        NavigationRule rule = rulesByPath.get(linkType);
        // With no rule for the link type, the event is returned as not handled.
        if (rule == null) {
            return result;
        }

        // A missing "url" key yields an empty string. That skips privilege matching and goes
        // straight to the rule's default target.
        String linkedUrl = jsonObjParam.optString("url", "");
        boolean isHandled = false;

        if (linkedUrl.length() > 0 && !rule.privileges.isEmpty()) {
            Logger.log(logTag, "handleEvent(): find rule with priviledges. url=" + linkedUrl, 0, false, 12);
            NavigationPrivilege matchedItem = null;
            // Privileges are tried in list order and the first match wins. matches() requires the
            // whole url to fit the pattern, not just part of it.
            Iterator<NavigationPrivilege> iterator = rule.privileges.iterator();
            while (iterator.hasNext()) {
                NavigationPrivilege item = iterator.next();
                Logger.log(logTag, "handleEvent(): try to match: pattern=" + item.match.urlPattern + ", url=" + linkedUrl, 0, false, 12);
                // An invalid urlPattern makes Pattern.compile throw PatternSyntaxException out of
                // handle.
                Pattern pattern = Pattern.compile(item.match.urlPattern);

                if (pattern.matcher(linkedUrl).matches()) {
                    matchedItem = item;
                    break;
                }
            }

            // A matched privilege without a detail is treated like no match and uses the default
            // target below.
            if (matchedItem != null && matchedItem.detail != null) {
                Logger.log(logTag, "handleEvent(): process privilege event. url=" + linkedUrl, 0, false, 12);
                NavigationPrivilegeDetail detailActionBase = matchedItem.detail;
                if (detailActionBase instanceof NavigationPrivilegeDetail.Redirect) {
                    NavigationPrivilegeDetail.Redirect redirectAction = (NavigationPrivilegeDetail.Redirect) detailActionBase;
                    // Without a current event sender nothing is routed, and the event stays
                    // unhandled.
                    EventSender currentEventSender = ((UrlNavigationHandler)this).host.getActivity().currentEventSender();
                    if (currentEventSender != null) {
                        String redirectLinkType = (String) CollectionsKt.firstOrNull(
                                StringsKt.split(redirectAction.redirect.pathPattern, new String[]{"/"}, false, 0));
                        if (redirectLinkType != null) {
                            String redirectUrl =
                                    AppConfig.urlSettings.scheme +
                                            "://" + redirectLinkType + "/" +
                                            UrlEncoding.encode(jsonObjParam.toString());

                            UrlRouter.routeUrl(redirectUrl, currentEventSender);
                            isHandled = true;
                        }
                    }
                } else {
                    // A Preference privilege navigates to its own targetParameter instead of the
                    // rule's. Other non-redirect detail kinds navigate nowhere.
                    if (detailActionBase instanceof NavigationPrivilegeDetail.Preference) {
                        NavigationPrivilegeDetail.Preference preferenceAction =
                                (NavigationPrivilegeDetail.Preference) detailActionBase;

                        NavigationInstruction navInstruction = new NavigationInstruction(
                                event.rawUrl,
                                linkType,
                                jsonObjParam,
                                preferenceAction.targetParameter);

                        navigate(linkType, navInstruction);
                    }
                    // Any non-redirect privilege counts as handled, whatever navigate() returns
                    isHandled = true;
                }
            } else {
                // Fallback if no matching item.
                Logger.log(logTag, "handleEvent(): process as non-privilege event. url=" + linkedUrl, 0, false, 12);
                // The fallback uses the rule's default targetParameter, and navigate's result
                // decides the handled flag.
                NavigationInstruction defaultInstruction = new NavigationInstruction(
                        event.rawUrl,
                        linkType,
                        jsonObjParam,
                        rule.targetParameter);

                isHandled = navigate(linkType, defaultInstruction);
            }
        } else {
            // Process primary rule
            Logger.log(logTag, "handleEvent(): non-privilege event. url=" + linkedUrl, 0, false, 12);
            // No need to match pattern
            NavigationInstruction defaultInstruction = new NavigationInstruction(
                    event.rawUrl,
                    linkType,
                    jsonObjParam,
                    rule.targetParameter);

            isHandled = navigate(linkType, defaultInstruction);
        }

        // The second EventResult flag is false on every path through this method.
        return new EventResult(isHandled, false);
    }

    @Override
    public final void onConfigChanged() {
        // Indexes the rules the same way as the constructor, re-reading the cached config so later
        // handle calls see the new rules.
        ArrayList list = new ArrayList<>();
        for (NavigationRule rule : RouteConfigLoader.cachedConfig.rules) {
            String path = (String) CollectionsKt.firstOrNull(StringsKt.split(rule.path, new String[]{"/"}, false, 0));
            if (path == null) {
                continue;
            }
            list.add(new Pair<>(path, rule));
        }
        rulesByPath = MapsKt.toMap(list);
    }

    @Override
    public final void register() {
        // Until register runs, config changes don't reach this router, and rulesByPath stays as
        // the constructor built it.
        RouteConfigLoader.instance.registerListener(this);
    }

    @Override
    public final void unregister() {
        // Removes this router from the loader's listener list, so later config changes no longer
        // rebuild the index.
        RouteConfigLoader.listeners.remove(this);
    }

    @Override
    public final boolean canHandle(EventData eventData) {
        // Whether an event is accepted is decided by the EventReceiver default implementation, not
        // by this class.
        return EventReceiver.Defaults.canHandle(this, eventData);
    }
}
