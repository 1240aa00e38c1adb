/*
 * Bar fragment that hosts a web page and bridges fragment lifecycle and bar actions to it. It
 * sends an app-resume page event at most once per activation: from onBecomeActive if the view
 * exists, otherwise from a later onResume. onBecomeInactive resets this so the next activation
 * sends it again. Accessory actions go to the URL router when they carry a URL and an event sender
 * exists, and otherwise to the page as a named JS event.
 */
package app.bottombar;

import app.action.AccessoryActionEvent;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import config.AppConfig;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebui.EleWebViewContainer;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import logging.Logger;

import producer.EventProducer;

import scopes.DispatchScope;

import url.routing.UrlRouter;

import events.EventSender;

import titlebar.TitleBarBehavior;

public abstract class WebViewFragmentBase extends BarFragmentBase {
    // Metadata of the delegated isRefreshable property
    public static final KProperty<Object>[] delegatedProperties;
    /**
     * True once app-resume reached the web container in the current activation; becameActive marks
     * that an activation is in progress, so onResume can retry.
     */
    public boolean appResumeSent;
    public boolean becameActive;
    public final String tag = "AppWebViewFragmentBase";

    static {
        KProperty[] properties = new KProperty[1];
        // Describes this class's isRefreshable()Z getter as a single-receiver property reference.
        properties[0] = Reflection.property1(new PropertyReference1Impl(WebViewFragmentBase.class, "isRefreshable", "isRefreshable()Z", 0));
        delegatedProperties = properties;
    }

    public abstract NavigationInstruction getNavigationInstruction();

    public abstract String getPageUrl();

    public abstract EleWebViewContainer getWebViewContainer();

    public WebViewFragmentBase() {
        new RefreshableProperty(this);
    }

    public final EventProducer findEventProducer() {
        EleWebViewContainer webViewContainer = getWebViewContainer();
        if (webViewContainer == null) {
            return null;
        }
        return webViewContainer.getEventProducer();
    }

    @Override
    public final TransitionStyle getTransitionStyle() {
        // getNavigationInstruction must not return null, since its parameter's transition is read
        // directly.
        return getNavigationInstruction().parameter.transition;
    }

    @Override
    public final boolean handleAction(AccessoryActionEvent accessoryActionEvent) {
        boolean hasRoutableUrl = false;
        // Without an event producer neither route is tried, and false tells the caller the action
        // went unhandled.
        if (findEventProducer() == null) {
            Logger.log(this.tag, " handleMenuItemAction(): No event producer. Ignore action=" + accessoryActionEvent, 0, false, 12);
            return false;
        }
        if (accessoryActionEvent.routableUrl.length() > 0) {
            hasRoutableUrl = true;
        }
        // Routing needs both a non-empty routableUrl and an event sender. An empty URL, or a URL
        // while the container has no sender, falls to the JS event branch.
        if (hasRoutableUrl && currentEventSender() != null) {
            String routableUrl = accessoryActionEvent.routableUrl;
            EventSender sender = currentEventSender();
            Intrinsics.checkNotNull(sender);
            UrlRouter.INSTANCE.route(routableUrl, sender, DispatchScope.BoundReceivers.INSTANCE);
        } else {
            EventProducer producer = findEventProducer();
            if (producer != null) {
                producer.dispatch(accessoryActionEvent.triggerableJSEventName, accessoryActionEvent.triggerableJSEventParams);
            }
        }
        // Returns true even when the producer lookup in the else branch comes back null.
        return true;
    }

    @Override
    public void onBecomeActive() {
        super.onBecomeActive();
        Logger.log(this.tag, "onBecomeActive: is app-resume called? " + this.appResumeSent + ". url=" + getPageUrl() + " web_container=" + getWebViewContainer(), 0, false, 12);
        // Sends only when the view exists and no send has succeeded yet. If the container is
        // missing, appResumeSent stays false so onResume can try again.
        if (!this.appResumeSent && this.viewCreated) {
            this.appResumeSent = sendAppResumeEvent();
            Logger.log(this.tag, "onBecomeActive: is app-resume successfully sent? " + this.appResumeSent + ". url=" + getPageUrl() + " web_container=" + getWebViewContainer(), 0, false, 12);
        }
        // Set after the attempt, so onResume knows an activation is pending even when the send
        // failed.
        this.becameActive = true;
    }

    @Override
    public final void setPageTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        // Titles set before the view exists or after onDestroyView are dropped, not queued.
        if (!this.viewCreated) {
            return;
        }
        View topBarView = getTopBarView();
        if (topBarView == null) {
            return;
        }
        if (topBarView instanceof Toolbar) {
            ((Toolbar) topBarView).setTitle(title);
        } else if (topBarView instanceof TitleBarBehavior) {
            ((TitleBarBehavior) topBarView).updateTitle(title);
        } else if (AppConfig.instance.isDebug()) {
            throw new IllegalStateException("TopBar is neither a Toolbar nor a TitleBarBehavior.");
        } else {
            Log.i(this.tag, "updateTitle(): Ignore for unknonw topBar: " + topBarView);
        }
    }

    public final boolean sendAppResumeEvent() {
        // The empty map is sent as the event's parameters and also shows in the skip log line.
        Map emptyMap = MapsKt.emptyMap();
        if (getWebViewContainer() == null) {
            Logger.log(this.tag, "producePageEvent(): inner WebView is null. Ignore. url=" + getPageUrl() + ", event=app-resume, params=" + emptyMap, 0, false, 12);
            return false;
        }
        EleWebViewContainer webViewContainer = getWebViewContainer();
        Intrinsics.checkNotNull(webViewContainer);
        // Returns true once the event is handed to the web view; this method does not wait for the
        // page to confirm delivery.
        webViewContainer.getWebView().sendPageEvent("app-resume", emptyMap);
        return true;
    }

    @Override
    public final void onBecomeInactive() {
        super.onBecomeInactive();
        Logger.log(this.tag, Intrinsics.stringPlus("onBecomeInactive(). ", getPageUrl()), 0, false, 12);
        // Both flags are reset, so the next onBecomeActive sends app-resume again.
        this.appResumeSent = false;
        this.becameActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries an activation whose earlier send failed; unlike onBecomeActive, it does not
        // check viewCreated, only whether a container exists.
        if (this.becameActive && !this.appResumeSent) {
            this.appResumeSent = sendAppResumeEvent();
        }
    }

    @Override
    public final EventSender currentEventSender() {
        EleWebViewContainer webViewContainer = getWebViewContainer();
        if (webViewContainer == null) {
            return null;
        }
        return webViewContainer.getEventSender();
    }
}
