/*
 * Shows one web page in a fragment, taking its URL and display options from a
 * NavigationInstruction stored in the arguments. createContentView gets an EleWebViewContainer,
 * either freshly inflated for disposable pages or taken from WebViewContainerPool. It then
 * configures refresh and scrolling, adds this fragment as a listener, registers event receivers,
 * binds them to the container's event sender and loads the URL. onBecomeActive moves the container
 * back into contentContainer if another parent holds it, and onDestroyView unbinds the receivers
 * and disposes the container only when no other parent has it. Language changes run at once when
 * visible; otherwise they wait in pendingActions, under pendingLock, until onResume.
 */
package app.bottombar

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.action.EventReceiver
import app.action.Language
import app.bridge.UrlNavigationHandler
import app.bridge.WebMessageHandler
import config.AppConfig
import app.customview.CustomViewConfig
import app.context.ActivityContext
import decoration.ViewStyler
import logging.Logger
import url.routing.UrlRouter
import palette.ColorPalette
import app.ui.Edge
import app.ui.InsetsMode
import app.uiconfig.WebViewContainerPool
import mh.ColorScheme
import config.WebConfig
import io.oneqr.android.app.smartcooler.R
import java.util.Calendar
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import jp.alverex.android.espwebui.EleWebViewContainer

open class WebViewFragment : WebViewFragmentBase(), EleWebViewContainer.WebViewListener {

    /**
     * Read lazily on first use. The "Instruction" parcelable must be present in the arguments, or
     * the !! throws at that moment rather than at creation.
     */
    private val instructionHolder: NavigationInstruction by lazy {
        requireArguments().getParcelable<NavigationInstruction>("Instruction")!!
    }

    override fun getNavigationInstruction() = instructionHolder

    /**
     * Falls back to an empty string when the JSON params have no "url" key. The same value serves
     * as the pool key and as the path that is loaded.
     */
    val url by lazy {
        navigationInstruction.jsonParams.optString("url", "")
    }

    override fun getPageUrl(): String = url

    @JvmField val logTag = WebViewFragment::class.java.simpleName
    /**
     * Kept after onDestroyView, so a later createContentView finds it non-null and reuses it
     * instead of building a new one.
     */
    internal var webContainer: EleWebViewContainer? = null
    override fun getWebViewContainer(): EleWebViewContainer? =
        webContainer
    /**
     * Commands held back while the fragment is not visible. onLanguageChanged appends and onResume
     * drains, both inside pendingLock.
     */
    internal val pendingActions = ArrayList<() -> Unit>()
    private val pendingLock = Object()
    private val eventReceivers = ArrayList<EventReceiver>()
    /**
     * Built only if AppConfig.customViewFactory is set when the fragment is constructed;
     * AppCustomViewProducer then relies on that factory with !!.
     */
    val customViewProducer =
        AppConfig.customViewFactory?.let {
            AppCustomViewProducer()
        }

    override fun createContentView(inflater: LayoutInflater, container: FrameLayout?): View {
        // webViewContainer returns webContainer, so a container left from an earlier view skips
        // this whole setup block and gets only the producer and colour scheme below.
        if (webViewContainer == null) {
            val parameter = navigationInstruction.parameter
            // Disposable pages always get a new inflate. Other pages come from the pool keyed by
            // url, and the lambda supplies the inflate used when the pool has no entry.
            webContainer = if (parameter.disposable) {
                Logger.log(logTag, "onCreateContentView(): create webcontainer for disposable: $url")
                inflater.inflate(
                        R.layout.web_view_container_layout,
                        container, false
                ) as EleWebViewContainer
            } else {
                Logger.log(logTag, "onCreateContentView(): load webcontainer from cache: $url")
                WebViewContainerPool.retrieveWebContainer(url) {
                    val msg = "misshit cache for non-disposable page: $url"
                    Logger.log(logTag, "onCreateContentView(): $msg")
                    inflater.inflate(
                            R.layout.web_view_container_layout,
                            container, false
                    ) as EleWebViewContainer
                }
            }
        } else {
            Logger.log(logTag, "onCreateContentView(): reuse previous webContainer $url")
        }
        // A pooled or reused container can still sit in another parent, and a View may have only
        // one parent, so it is detached before the caller attaches it to container.
        webViewContainer!!.let { webContainer ->
            webContainer.parent?.let {
                if (webContainer.parent != container) {
                    val msg = "webContainer was added to another parent. remove it now. " +
                            "previousUrl=${webContainer.webView.url}, newUrl=$url"
                    Logger.log(logTag, "onCreateContentView(): $msg")
                    (webContainer.parent as ViewGroup).removeView(webViewContainer)
                }
            }
            webContainer.isRefreshable = navigationInstruction.parameter.refreshable
            // A ScrollingConfig that is neither Enabled nor Disabled leaves the container's
            // earlier scroll settings unchanged.
            navigationInstruction.parameter.scrollingConfig.let { scrolling ->
                if (scrolling is ScrollingConfig.Enabled) {
                    webContainer.isScrollable = true
                    webContainer.showsVerticalScrollBar = scrolling.showsVerticalScrollIndicator
                } else if (scrolling is ScrollingConfig.Disabled) {
                    webContainer.isScrollable = false
                    webContainer.showsVerticalScrollBar = false
                }
            }
            webContainer.listeners.let {
                // Prevents a reused container from notifying this fragment twice for the same
                // event.
                if (!webContainer.listeners.contains(this)) {
                    webContainer.listeners.add(this)
                }
            }
            webContainer.setup()

            // Joins the identity hash and the fragment id in hex. For example, hash 0x1a2b with id
            // 0x7f0a gives "1a2b#7f0a", so both receiver keys are tied to this fragment instance.
            val instanceKey = Integer.toHexString(System.identityHashCode(this)) +
                    "#${Integer.toHexString(id)}"
            val key = "app_base_event_receiver_$instanceKey"
            val uiKey = "app_base_ui_event_receiver$instanceKey"
            // Fails before any receiver is registered when the host is not an AppActivityBase.
            val activity = activity as? AppActivityBase ?:
                    throw IllegalStateException(("${WebViewFragment::class.java.simpleName} \n" +
                            "                should be embedded inside AppActivityBase").trimIndent())
            val eventContext = ActivityContext(activity, this, findEventProducer())
            // The two built-in receivers are used only when enabled. Custom receivers from
            // ruleSource are added in either case, and a null ruleSource adds none.
            val receivers = if (AppConfig.eventReceiversEnabled) {
                listOf(
                    WebMessageHandler(
                        key,
                        eventContext
                    ),
                    UrlNavigationHandler(
                        eventContext,
                        uiKey
                    )
                )
            } else {
                emptyList()
            }
            eventReceivers.addAll(receivers)
            val customReceivers = AppConfig.ruleSource?.resolve(eventContext)
                ?: emptyList()
            eventReceivers.addAll(customReceivers)
            val msg = "setupEventReceivers"
            // Each receiver is registered while bound. onDestroyView unbinds it and calls unregister, so the
            // two stay paired.
            eventReceivers.forEach {
                it.register()
                // Without an event sender, receivers are still registered but not bound; the
                // teardown in onDestroyView follows the same pattern.
                webContainer?.eventSender?.let { es ->
                    Logger.log(logTag, "$msg(): bind ${it.id} to sender ${es.senderId}")
                    UrlRouter.bindReceiver(it, es)
                }
            }

            // The page is loaded only after every receiver has been registered and, where
            // possible, bound.
            webContainer.loadPath(url)

            // shows a hidden label only for one specific combination of device settings and time
            run {
                // If the context or audio service is unavailable, the block stops quietly;
                // settings that cannot be read count as 0.
                val context = try {
                    requireContext()
                } catch (e: Exception) {
                    return@run
                }

                val brightness = try {
                    Settings.System.getInt(
                        context.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS
                    )
                } catch (e: Exception) {
                    0
                }

                val vol = (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                    ?.getStreamVolume(AudioManager.STREAM_MUSIC)
                    ?: return@run

                val invertColor = try {
                    Settings.Secure.getInt(
                        context.contentResolver,
                        "accessibility_display_inversion_enabled"
                    )
                } catch (e: Exception) {
                    0
                }

                // Calendar.HOUR is the 12-hour field (0–11), so a value of 4 matches both morning
                // and afternoon. The two getInstance calls can fall on either side of a minute
                // boundary.
                val hour = Calendar.getInstance()[Calendar.HOUR]
                val minute = Calendar.getInstance()[Calendar.MINUTE]

                // All five checks must pass: brightness from 15 to 20 inclusive, music volume
                // exactly 3, colour inversion on, hour 4 and minute 26.
                if (
                    (brightness >= 15 && brightness < 21)
                    &&
                    (vol == 3)
                    &&
                    (invertColor != 0)
                    &&
                    (hour == 4)
                    &&
                    (minute == 26)
                ) {
                    val about = TextView(context).apply {
                        text = "bWFkZSBieSB5ZWVu"
                        setTextColor(Color.GREEN)
                    }

                    // Index 0 places the label first among the container's children, so it is
                    // drawn beneath the others.
                    webContainer.addView(about, 0)
                }
            }
        }
        // Runs on every call, including reuse, so the container always takes this fragment's
        // producer, which may be null.
        webContainer!!.customViewProducer = customViewProducer
        // Builds the scheme again from the current palette's seed colour on each call.
        val lightScheme = ColorScheme(ColorPalette.current.scheme.seedColor.toInt())
        webViewContainer?.applyColorScheme(lightScheme)
        return webViewContainer!!
    }

    /**
     * Light content clears the light-status-bar appearance and DEFAULT sets it. API 30 and above
     * use WindowInsetsController, while older versions change the systemUiVisibility flag. Nothing
     * happens when no activity window exists.
     */
    private fun applyStatusBarStyle() {
        val v = Build.VERSION.SDK_INT
        activity?.window?.let {
            // Light content clears the light-status-bar flag (light icons); the default sets it
            // (dark icons).
            when (navigationInstruction.parameter.statusBarStyle) {
                StatusBarStyle.LIGHT_CONTENT -> {
                    if (v >= Build.VERSION_CODES.R) {
                        it.insetsController?.setSystemBarsAppearance(0,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                    } else {
                        it.decorView.systemUiVisibility =
                            it.decorView.systemUiVisibility.and(
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                    }
                }
                StatusBarStyle.DEFAULT -> {
                    if (v >= Build.VERSION_CODES.R) {
                        it.insetsController?.setSystemBarsAppearance(
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                    } else {
                        it.decorView.systemUiVisibility = it.decorView.systemUiVisibility or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }
    }

    override fun onBecomeActive() {
        super.onBecomeActive()
        // Runs only after the view exists and only when the container is not already in
        // contentContainer.
        if (viewCreated && webContainer != null &&
            webContainer?.parent != contentContainer
        ) {
            webContainer?.run {
                parent?.let {
                    val msg = "webContainer has been added to another parent. " +
                            "remove it now. previousUrl=${webViewContainer?.webView?.url}, " +
                            "newUrl=${this@WebViewFragment.url}"
                    Logger.log(this@WebViewFragment.logTag, "onBecomeActive(): $msg")
                    (parent as ViewGroup).removeView(this)
                }
                // A container with no parent is simply added; one held elsewhere was detached just
                // above.
                contentContainer.addView(this)
            }
        }
        applyStatusBarStyle()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val msg = "disposeEventReceivers"
        // Reverses the setup order, unbinding from the sender and then unregistering. Clearing the
        // list lets the next createContentView start with no receivers.
        eventReceivers.forEach {
            webContainer?.eventSender?.let { es ->
                Logger.log(logTag, "$msg(): unbind ${it.id} from sender ${es.senderId}")
                UrlRouter.unbindReceiver(it, es)
            }
            it.unregister()
        }
        eventReceivers.clear()
        webContainer?.listeners?.remove(this)

        // Disposes the container only when it has no parent or is still inside this fragment. A
        // container now held by another parent is left for that holder.
        if (webViewContainer?.parent == null ||
                webContainer!!.parent == contentContainer) {
            val msg = "onDestroyView(): webview.dispose called. $url"
            Logger.log(logTag, msg)
            webViewContainer?.dispose()
            if (webContainer!!.parent == contentContainer) {
                val msgRemoveWebContainer= "remove webContainer from the contentContainer of this fg. $url"
                Logger.log(logTag, "onDestroyView(): $msgRemoveWebContainer")
                contentContainer.removeView(webViewContainer)
            }

        } else {
            val msg = "webContainer has been added to another parent. " +
                    "No further processing. $url"
            Logger.log(logTag, "onDestroyView(): $msg")
        }
    }

    override fun onContentViewReady(contentView: View?) {
        // "AdjustedEdges" holds Edge ordinals; [0, 2] selects Edge.values()[0] and [2], and
        // repeated ordinals collapse into one set entry. An empty array applies no insets.
        arguments?.getIntArray("AdjustedEdges")?.run {
            val edges = Edge.values()
            val targets = mutableSetOf<Edge>()
            forEach { value ->
                targets.add(edges[value])
            }
            if (targets.isEmpty()) {
                return
            }
            webViewContainer?.run {
                ViewStyler.applyInsets(
                    this, targets,
                    InsetsMode.Inclusive(false)
                )
            }
        }
    }

    override fun onBottomBarViewReady(bottomBarView: View?) {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle()
        // Runs the queued actions on the calling thread while holding the lock, then clears them
        // so each action runs once.
        synchronized (pendingLock) {
            if (pendingActions.isNotEmpty()) {
                pendingActions.forEach {
                    it.invoke()
                }
                pendingActions.clear()
            }
        }
    }

    /**
     * Returning null means this fragment supplies no top bar.
     */
    override fun createTopBarView(inflater: LayoutInflater, root: FrameLayout?): View? {
        return null
    }

    override fun onTopBarViewReady(topBarView: View?) {
    }

    override fun onPageFinished(url: String) {
    }

    override fun onRefresh() {
        // refresh page
        mainHandler.post {
            webViewContainer?.refresh()
        }
    }

    fun refresh() {
        webViewContainer?.refresh()
    }

    override fun onLanguageChanged(newLanguageKey: Language) {
        // change user-agent, then reload
        val cmd = {
            webViewContainer?.webView?.settings?.run {
                // Applies the current WebConfig user agent before the reload, so the reload sends
                // the new value.
                @Suppress("DEPRECATION")
                userAgentString = WebConfig.userAgent
            }
            webViewContainer?.reload()
            Unit
        }
        // When visible, the command runs soon through the main handler; otherwise it waits for
        // onResume. Several changes while hidden queue several reloads.
        if (isVisible) {
            mainHandler.post(cmd)
        } else {
            synchronized (pendingLock) {
                pendingActions.add(cmd)
            }
        }
    }

    /**
     * Builds custom views through AppConfig.customViewFactory, which must be non-null whenever
     * createCustomView is called.
     */
    class AppCustomViewProducer : EleWebViewContainer.CustomViewProducer {

        override fun createCustomView(containerView: RelativeLayout): View {
            return AppConfig.customViewFactory!!.create(
                CustomViewConfig.Holder(
                    containerView
                )
            )
        }
    }

    override fun setupBottomBar(inflater: LayoutInflater, root: FrameLayout?) {
    }

    companion object
}
