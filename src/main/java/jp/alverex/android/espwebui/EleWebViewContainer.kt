/*
 * Wraps a web view in a pull-to-refresh layout and drives its spinner, its offline screen and its
 * reconnection polling through one main-looper Handler. Page-load callbacks from the web view,
 * loads started by loadPath and the delayed connectivity checks all become message codes, and
 * handleMessage processes them in order on the main thread. A load error while no transport is
 * available replaces the page with a bundled asset page or with a custom or inflated view, then
 * checks again every 1.5 seconds until a network is found, when the view is removed and the
 * current path reloaded. setup must run before loading so that load results reach the handler.
 */
package jp.alverex.android.espwebui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.oneqr.android.app.smartcooler.R
import java.util.LinkedList
import kotlin.properties.Delegates
import mh.ColorScheme
import logging.Logger
import events.EventSender
import producer.EventProducer
import webclient.WebError

/**
 * Child views are found by id on first use, and each lazy lookup throws if the inflated layout
 * lacks that id.
 */
class EleWebViewContainer(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Lazy, so the first access has to come after inflation; onFinishInflate is the earliest place
     * this class touches it.
     */
    val webView: EleWebView by lazy {
        findViewById<EleWebView>(R.id.espWebView)!!
    }

    private val refreshView: SwipeRefreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.espWebRefreshView)!!
    }

    private val wrapperView: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.espWebWrapperView)!!
    }

    /**
     * The callback returns true so each message counts as handled, and the main looper means every
     * view change in handleMessage runs on the UI thread, whichever thread posted the message.
     */
    private val messageHandler = Handler(
        Looper.getMainLooper(),
        Handler.Callback { handleMessage(this, it); true }
    )

    /**
     * Offline view currently added to wrapperView, or null; it is set back to null whenever a
     * connection is seen, so the next error adds a fresh one.
     */
    private var customView: View? = null

    /**
     * Kept so that reload and the offline view's click can load the same page again; it stays
     * empty until loadPath runs.
     */
    var currentPath = ""
        internal set

    /**
     * Only posts messages and touches no view itself; the finished URL travels as the message's
     * obj.
     */
    private val loadingStateListener = object : EleWebView.LoadingStateListener {
        override fun onReceivedError(error: WebError) { messageHandler.sendEmptyMessage(LOADING_ERROR) }
        override fun onPageFinished(url: String) { messageHandler.obtainMessage(FINISH_LOADING, url).sendToTarget() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event -> onWebViewTouch(this, event) }

    /**
     * Turns the refresh layout back on after the touch listener turned it off on ACTION_DOWN, but
     * only while isRefreshable is true.
     */
    private val overScrollListener = EleWebView.OnOverScrollListener { refreshView.isEnabled = isRefreshable }

    private val logTag = "EleWebViewContainer"

    val listeners = LinkedList<WebViewListener>()

    private var scrollable = true

    /**
     * Each assignment writes straight to refreshView.isEnabled; the initial true is not pushed to
     * the layout until the first set.
     */
    var isRefreshable: Boolean by Delegates.observable(true) { _, _, value -> refreshView.isEnabled = value }

    val cookieString: String? get() = webView.currentCookieString

    val eventProducer: EventProducer get() = webView

    val eventSender: EventSender get() = webView

    /**
     * When set, an offline error shows this producer's view, or the inflated default if it returns
     * null, instead of the bundled asset page.
     */
    var customViewProducer: CustomViewProducer? = null

    var showsVerticalScrollBar: Boolean
        get() = webView.isVerticalScrollBarEnabled
        set(value) { webView.isVerticalScrollBarEnabled = value }

    fun applyColorScheme(colorScheme: ColorScheme) {
        refreshView.setColorSchemeColors(*colorScheme.colors)
    }

    fun reload() {
        // With no real page to load again, the spinner that refreshAndReload may have just started
        // is stopped here.
        if (currentPath == "" || "about:blank" == currentPath) {
            Logger.log(logTag, "reload(): ignore, no path was loaded before.")
            refreshView.isRefreshing = false
            return
        }

        // Unlike loadPath, posts no START_LOADING, so the spinner shows only if the caller turned
        // it on.
        webView.loadPage(currentPath)
    }

    /** Hands the page's load finish and errors, and its over-scrolls, to this container (before loadPath). */
    fun setup() {
        webView.setLoadingStateListener(loadingStateListener)
        webView.setOnOverScrollListener(overScrollListener)
    }

    /** Loads a page (a path starting with "/" is taken from the base URL) and shows the spinner until it finished. */
    fun loadPath(path: String) {
        currentPath = path
        // Because handler messages run in posting order, this START_LOADING is processed before
        // any FINISH_LOADING or LOADING_ERROR this load posts later.
        messageHandler.sendEmptyMessage(START_LOADING)
        webView.loadPage(path)
    }

    /** Called by the fragment when the user pulled to refresh; the pull has loaded the page, so nothing loads again. */
    fun refresh() = Unit

    /** Stops the connection polling; the container stays usable, since the pool may hand it out again. */
    fun dispose() {
        // A null token clears every pending message, so queued connectivity checks and undelivered
        // load results are dropped and listeners get no late onPageFinished.
        messageHandler.removeCallbacksAndMessages(null)
        refreshView.isRefreshing = false
    }

    fun pollConnectionMonitoring() {
        // At most one check is pending at a time, so an error during polling does not start a
        // second chain.
        if (messageHandler.hasMessages(CONNECTION_MONITORING)) {
            Logger.log(
                logTag,
                "pollConnectionMonitoring() already has pending message. Ignore."
            )
            return
        }

        messageHandler.sendMessageDelayed(
            messageHandler.obtainMessage(CONNECTION_MONITORING),
            CONNECTION_MONITORING_DELAY_MS
        )
        Logger.log(logTag, "pollConnectionMonitoring() message sent.")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        webView.setScrollbarFadingEnabled(true)
        webView.isVerticalScrollBarEnabled = false
        // Transparent so that whatever lies behind the container shows through until a color is
        // set.
        webView.setBackgroundColor(Color.TRANSPARENT)

        // A pull gesture shows the spinner, reloads and notifies listeners.
        refreshView.setOnRefreshListener { refreshAndReload(this) }
    }

    /**
     * Colors only the web view and skips the superclass call, so the frame itself gets no
     * background from this.
     */
    override fun setBackgroundColor(color: Int) {
        webView.setBackgroundColor(color)
    }

    @set:SuppressLint("ClickableViewAccessibility")
    var isScrollable: Boolean
        get() = scrollable
        set(scrollable) {
        this.scrollable = scrollable

        // Passing null removes the listener entirely, so while scrollable a touch no longer turns
        // pull-to-refresh off either.
        webView.setOnTouchListener(if (scrollable) null else touchListener)
    }

    interface WebViewListener {
        fun onRefresh()
        fun onPageFinished(url: String)
    }

    interface CustomViewProducer {
        fun createCustomView(parent: RelativeLayout): View?
    }

    companion object {
        // Message codes handled by messageHandler
        private const val START_LOADING = 0
        private const val FINISH_LOADING = 1
        private const val LOADING_ERROR = 2
        private const val CONNECTION_MONITORING = 3

        /**
         * Delay between two connectivity checks while the offline view is shown.
         */
        private const val CONNECTION_MONITORING_DELAY_MS = 1500L

        @JvmStatic
        fun refreshAndReload(v: EleWebViewContainer) {
            // The spinner is shown before reload, which stops it again when it returns early for
            // an empty path; listeners are notified in either case.
            v.refreshView.isRefreshing = true
            v.reload()
            v.listeners.forEach { it.onRefresh() }
        }

        @JvmStatic
        fun handleMessage(v: EleWebViewContainer, msg: Message) {
            when (msg.what) {
                CONNECTION_MONITORING -> {
                    Logger.log(v.logTag, "checking connection status.")
                    // Counts as connected only with an active network carrying a cellular, Wi-Fi,
                    // Ethernet or VPN transport; no ConnectivityManager, no active network or
                    // missing capabilities give false.
                    val connected = v.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        .let { it as? ConnectivityManager }
                        ?.let {
                            val activeNetwork = it.activeNetwork
                            val capabilities =
                                if (activeNetwork != null) it.getNetworkCapabilities(activeNetwork) else null

                            activeNetwork != null
                                    && capabilities != null
                                    && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                        } ?: false

                    if (connected) {
                        // Also clears any check that was queued meanwhile, which ends the polling.
                        v.messageHandler.removeMessages(CONNECTION_MONITORING)
                        Logger.log(
                            v.logTag,
                            "stopPollingConnectionMonitoring() all further messages are removed."
                        )

                        if (v.customView != null) {
                            v.wrapperView.removeView(v.customView)
                            v.customView = null
                        }

                        // Reloads currentPath; with an empty path this only stops the spinner.
                        v.reload()
                    } else {
                        v.pollConnectionMonitoring()
                    }
                }
                START_LOADING -> {
                    Logger.log(v.logTag, "handleMsg(): START_LOADING url=${v.currentPath}")
                    v.refreshView.isRefreshing = true
                }
                FINISH_LOADING -> {
                    Logger.log(v.logTag, "handleMsg(): FINISH_LOADING url=${v.currentPath}")
                    val connected = v.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        .let { it as? ConnectivityManager }
                        ?.let {
                            val activeNetwork = it.activeNetwork
                            val capabilities =
                                if (activeNetwork != null) it.getNetworkCapabilities(activeNetwork) else null

                            activeNetwork != null
                                    && capabilities != null
                                    && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                        } ?: false

                    // A finish that arrives while still offline leaves the offline view in place;
                    // only a connected finish removes it.
                    if (connected && v.customView != null) {
                        v.wrapperView.removeView(v.customView)
                        v.customView = null
                    }

                    v.refreshView.isRefreshing = false

                    // Only FINISH_LOADING carries an obj, always the URL from
                    // loadingStateListener.
                    val url = msg.obj as String
                    v.listeners.forEach { it.onPageFinished(url) }
                }
                LOADING_ERROR -> {
                    Logger.log(v.logTag, "handleMsg(): LOADING_ERROR url=${v.currentPath}")
                    v.refreshView.isRefreshing = false

                    val connected = v.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        .let { it as? ConnectivityManager }
                        ?.let {
                            val activeNetwork = it.activeNetwork
                            val capabilities =
                                if (activeNetwork != null) it.getNetworkCapabilities(activeNetwork) else null

                            activeNetwork != null
                                    && capabilities != null
                                    && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                        } ?: false

                    // With a network present the error only stops the spinner: no offline view and
                    // no polling, and the web view keeps whatever it shows.
                    if (connected) {
                        return
                    }

                    if (v.customViewProducer == null) {
                        v.webView.loadUrl("file:///android_asset/not_yet_cached.html")
                    } else {
                        v.webView.loadUrl("about:blank")
                        // A new view is made when none exists or the old one no longer sits in
                        // wrapperView, so repeated errors do not stack views.
                        if (v.customView == null || v.customView?.parent != v.wrapperView) {
                            v.customView =
                                v.customViewProducer?.createCustomView(v.wrapperView)
                                    ?: LayoutInflater.from(v.context).inflate(
                                        R.layout.esp_web_offline_view,
                                        v.wrapperView,
                                        false
                                    )

                            // A tap retries at once instead of waiting for the next check.
                            v.customView?.isClickable = true
                            v.customView?.setOnClickListener {
                                v.reload()
                            }

                            v.wrapperView.addView(v.customView)
                        }
                    }
                    // Both offline branches start the 1.5-second polling that ends in the
                    // CONNECTION_MONITORING case.
                    v.pollConnectionMonitoring()
                }
            }
        }

        @JvmStatic
        fun onWebViewTouch(v: EleWebViewContainer, event: MotionEvent): Boolean {
            // Each touch start turns pull-to-refresh off so drags inside the page do not trigger
            // it; only the over-scroll listener turns it back on.
            if (event.action == MotionEvent.ACTION_DOWN) {
                Logger.log(v.logTag, "WebView.onTouch: detected down, disable refresh")
                v.refreshView.isEnabled = false
            }

            // Consuming moves blocks scrolling, while returning false for other actions lets the
            // web view still handle taps.
            if (!v.scrollable && event.action == MotionEvent.ACTION_MOVE) {
                return true
            }

            return false
        }

        /**
         * Gives outside callers access to the private refresh layout.
         */
        @JvmStatic
        fun refreshViewOf(v: EleWebViewContainer): SwipeRefreshLayout {
            return v.refreshView
        }
    }
}
