/*
 * Configures a WebView for one base site: JavaScript and DOM storage are enabled, and the cache
 * mode is chosen from network availability when the view is built. A loading-finished flag held in
 * LoadingFinishedObserver gates page events. sendPageEvent builds a JavaScript call and either
 * posts it at once or queues it in pendingScripts. When the flag flips from false to true, the
 * observer schedules PendingScriptRunner to post the queue. The flag is cleared when a load starts
 * and set by the WebEventSink finish callback or by notifyPageReady. Base-site pages are hidden
 * while loading and shown by ChromeClient at full progress.
 */
package jp.alverex.android.espwebui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import checkout.ReshowRunnable;

import kotlin.collections.MapsKt;

import config.WebConfig;

import kotlin.Pair;
import kotlin.Unit;

import events.EventSender;

import feedback.FeedbackRunnable;

import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import logging.Logger;

import org.json.JSONObject;

import pageevents.ScriptRunnable;

import producer.EventProducer;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;

import kotlin.text.StringsKt;

import webclient.PendingScript;
import webclient.WebClient;
import webclient.WebError;
import webclient.WebEventSink;

@SuppressLint("SetJavaScriptEnabled")
public final class EleWebView extends WebView implements EventSender, EventProducer, WebEventSink {
    /**
     * Kotlin property metadata for isLoadingFinished, passed to the observer's getValue and
     * setValue.
     */
    public static final KProperty<Object>[] PROPERTIES;
    public LoadingStateListener loadingStateListener;
    public OnOverScrollListener overScrollListener;
    public final String logTag;
    /**
     * Holds scripts queued while loading is unfinished; PendingScriptRunner empties it.
     */
    public final ArrayList pendingScripts;
    public final Handler mainHandler;
    public final LoadingFinishedObserver loadingFinishedObserver;
    /**
     * Cookies for the last finished or fully loaded URL. It is an empty string, never null, when
     * there are none.
     */
    public String currentCookieString;
    /**
     * Both the sender and the producer default to this view, and their setters can redirect them.
     */
    public EventSender eventSender;
    public EventProducer pageEventProducer;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(EleWebView.class, "isLoadingFinished",
                "isLoadingFinished()Z", 0);
        properties[0] = reference;
        PROPERTIES = properties;
    }

    public EleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = "EleWebView";
        pendingScripts = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        loadingFinishedObserver = new LoadingFinishedObserver(this);
        currentCookieString = "";
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(WebConfig.userAgent);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The app cache is configured only below R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        }

        Object systemService = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager;
        if (systemService instanceof ConnectivityManager) {
            manager = (ConnectivityManager) systemService;
        } else {
            manager = null;
        }
        Network activeNetwork;
        NetworkCapabilities networkCapabilities;
        boolean hasNetwork;
        // Only cellular, Wi-Fi, Ethernet and VPN transports count as a usable network. This
        // is checked once, when the view is built.
        if (manager != null && (activeNetwork = manager.getActiveNetwork()) != null
                && (networkCapabilities = manager.getNetworkCapabilities(activeNetwork)) != null
                && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
            hasNetwork = true;
        } else {
            hasNetwork = false;
        }
        // Fall back to the cache when no usable network transport is available
        settings.setCacheMode(hasNetwork ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setTextZoom(100);
        WebClient webClient = new WebClient();
        // The client holds only a weak reference, so it does not keep this view alive.
        webClient.webViewRef = new WeakReference<>(this);
        setWebViewClient(webClient);
        setWebChromeClient(new ChromeClient());
        setVerticalFadingEdgeEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        eventSender = this;
        pageEventProducer = this;
    }

    @Override
    public final void onPageFinished(String url) {
        Logger.log(logTag, "onEleWebViewClientFinishLoading(): " + url + ", loadingFinished=" + isLoadingFinished(), 0,
                false, 12);
        // The guard means the observer sees a false-to-true change only once per load.
        if (!isLoadingFinished()) {
            setLoadingFinished(true);
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        currentCookieString = cookie == null ? "" : cookie;
    }

    @SuppressLint("WebViewApiAvailability")
    public final void loadPage(String url) {
        // A relative path is joined to the base URL, so "/menu" becomes the base URL followed by
        // "/menu".
        if (url.startsWith("/")) {
            url = WebConfig.baseUrl + url;
        }
        if (url.startsWith(WebConfig.baseUrl)) {
            setVisibility(View.INVISIBLE);
        }
        // The flag is cleared before loading, so events sent during the load are queued.
        if (isLoadingFinished()) {
            setLoadingFinished(false);
        }
        loadUrl(url);
        if (url.startsWith(WebConfig.baseUrl)) {
            // Base-site loads also post a ReshowRunnable 500 ms later.
            mainHandler.postDelayed(new ReshowRunnable(this), 500L);
        }
    }

    public final void sendPageEvent(String name, Map<String, ? extends Object> parameters) {
        // The trimmed name goes under the event key first, and then the parameters are added, so a
        // parameter with the same key replaces the name. A blank name yields an empty script,
        // which is still posted or queued.
        String trimmedName = StringsKt.trim((CharSequence) name).toString();
        String script;
        if (trimmedName.length() != 0) {
            Pair[] pairs = new Pair[1];
            pairs[0] = new Pair<>(WebConfig.eventKey, trimmedName);
            Map eventData = MapsKt.mutableMapOf(pairs);
            eventData.putAll(parameters);
            try {
                JSONObject object = new JSONObject(eventData);
                script = WebConfig.jsObject + "." + WebConfig.jsMethod + "(" + object + ")";
            } catch (NullPointerException e) {
                e.printStackTrace();
                script = "";
            }
        } else {
            script = "";
        }

        // When loading is finished, the script is posted to the main handler; otherwise it is
        // queued with no callback until the observer flushes the queue.
        if (isLoadingFinished()) {
            Logger.log(logTag, "sendPageEvent(): " + script + " loading is finished. run immediately. url=" + getUrl(),
                    0, false, 12);
            mainHandler.post(new ScriptRunnable(this, script, null));
        } else {
            Logger.log(logTag, "sendPageEvent(): " + script + " loading is NOT finished. delay running. url=" + getUrl(),
                    0, false, 12);
            pendingScripts.add(new PendingScript(script));
        }
    }

    private final String getSelfUniqueTag() {
        // Joins the identity hash and the view id in hex with '#'. For example, identity 0x1a2b
        // with id -1 gives "1a2b#ffffffff".
        return Integer.toHexString(System.identityHashCode(this)) + "#" + Integer.toHexString(getId());
    }

    private final void setLoadingFinished(boolean loadingFinished) {
        loadingFinishedObserver.setValue(this, PROPERTIES[0], loadingFinished);
    }

    @Override
    public final void dispatch(String name, Map<String, ? extends Object> parameters) {
        sendPageEvent(name, parameters);
    }

    @Override
    public final void onPageStarted(String url) {
        if (isLoadingFinished()) {
            setLoadingFinished(false);
        }
        Logger.log(logTag, "onEleWebViewClientStartLoading(): " + url, 0, false, 12);
    }

    @Override
    public final void onReceivedError(WebError error) {
        Logger.log(logTag, "onEleWebViewClientReceivedError(): " + error, 0, false, 12);
        LoadingStateListener listener = loadingStateListener;
        if (listener != null) {
            listener.onReceivedError(error);
        }
    }

    public final boolean isLoadingFinished() {
        return (Boolean) loadingFinishedObserver.getValue(this, PROPERTIES[0]);
    }

    public final void notifyPageReady() {
        // Lets the page end the loading state before or without a finish callback. Either path
        // triggers the queue flush once.
        if (!isLoadingFinished()) {
            Logger.log(logTag, "notifyPageReady(): page has sent a ready signal. url=" + getUrl(), 0, false, 12);
            setLoadingFinished(true);
        }
    }

    public final String getCurrentCookieString() {
        return currentCookieString;
    }

    @Override
    public EventSender getEventSender() {
        return eventSender;
    }

    @Override
    public Function2<String, Map<String, ? extends Object>, Unit> getFeedback() {
        // Each call returns a new function that posts a FeedbackRunnable to the main thread, so
        // callers on any thread hand the work to the UI thread.
        final class FeedbackLambda extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object first, Object second) {
                String eventName = (String) first;
                Map parameters = (Map) second;
                EleWebView view = EleWebView.this;
                view.mainHandler.post(new FeedbackRunnable(view, eventName, parameters));
                return Unit.INSTANCE;
            }

            public FeedbackLambda() {
                super(2);
            }
        }
        return new FeedbackLambda();
    }

    public EventProducer getPageEventProducer() {
        return pageEventProducer;
    }

    @Override
    public String getSenderId() {
        return getSelfUniqueTag();
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        OnOverScrollListener listener = overScrollListener;
        // The listener is told before the superclass handles the overscroll.
        if (listener != null) {
            listener.onOverScroll();
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void setEventSender(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    public final void setLoadingStateListener(LoadingStateListener loadingStateListener) {
        this.loadingStateListener = loadingStateListener;
    }

    public final void setOnOverScrollListener(OnOverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    public void setPageEventProducer(EventProducer pageEventProducer) {
        this.pageEventProducer = pageEventProducer;
    }

    public interface LoadingStateListener {
        void onReceivedError(WebError error);

        void onPageFinished(String url);
    }

    public interface OnOverScrollListener {
        void onOverScroll();
    }

    public final class ChromeClient extends WebChromeClient {
        public ChromeClient() {
            super();
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Geolocation is granted only to the base origin and is never retained.
            callback.invoke(origin, isBaseOrigin(origin), false);
        }

        private boolean isBaseOrigin(String origin) {
            if (origin == null || origin.length() == 0) {
                return false;
            }
            Uri requested = Uri.parse(origin);
            Uri base = Uri.parse(String.valueOf(WebConfig.baseUrl));
            String baseHost = base.getHost();
            String baseScheme = base.getScheme();
            return baseHost != null && baseHost.equalsIgnoreCase(requested.getHost())
                    && baseScheme != null && baseScheme.equalsIgnoreCase(requested.getScheme())
                    && base.getPort() == requested.getPort();
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // At 100% on any page other than about:blank, the view is shown. The cookie refresh is
            // then skipped for a null or empty URL.
            if (newProgress == 100 && !Objects.equals("about:blank", view.getUrl())) {
                EleWebView.this.setVisibility(View.VISIBLE);
                String url = view.getUrl();
                if (url == null) {
                    return;
                }
                if (url.length() > 0) {
                    String cookie = CookieManager.getInstance().getCookie(url);
                    EleWebView.this.currentCookieString = cookie == null ? "" : cookie;
                }
            }
        }
    }
}
