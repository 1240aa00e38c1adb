/*
 * Base fragment that ties a screen's behaviour to a TransitionStyle supplied by each subclass and
 * to accessory action configs shown as options-menu items. isClosable reads the style to decide
 * whether the back-press callback, added in onViewCreated and removed in onDestroyView, swallows
 * back presses. buildBackButton reads the same style to choose a close button, a back button or a
 * disabled one. showAccessoryViews stores configs and posts a menu rebuild; onCreateOptionsMenu
 * turns each config into an item whose id comes from its name and title, and onOptionsItemSelected
 * rebuilds that id to route a tap to handleAction. Language events arrive through LanguageObserver
 * once the fragment is registered with ResourceManager when its view is created.
 */
package app.bottombar

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.Locale
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import app.uiconfig.LanguageChangeEvent
import app.uiconfig.LanguageObserver
import app.uiconfig.ResourceManager
import app.uiconfig.ToolbarAction
import app.uiconfig.IconSource
import icon.IconDrawableFactory
import app.action.AccessoryActionConfig
import app.action.AccessoryActionEvent
import app.action.AccessoryAssetTypes
import app.action.AccessoryTrigger
import app.action.Language
import events.EventSender
import logging.Logger
import palette.ColorPalette
import io.oneqr.android.app.smartcooler.R

/**
 * アプリ内フラグメントの基底クラス。
 */
abstract class AppFragmentBase : app.fragment.SocialLoginFragment(), LanguageObserver {

    /**
     * Callbacks that follow the view's lifecycle: onViewShown runs at the end of each
     * onViewCreated pass and onViewDestroyed runs in onDestroyView, so a listener can see several
     * shown/destroyed pairs while the fragment lives on the back stack.
     */
    interface LifecycleListener {
        fun onViewShown()
        fun onViewDestroyed()
    }

    /**
     * Owned by the fragment and emptied in onDestroy, which runs after onDestroyView, so listeners
     * still get their last onViewDestroyed before they are removed.
     */
    val listeners = ArrayList<LifecycleListener>()

    private val logTag = "AppFragmentBase"

    final override fun onLanguageEvent(event: LanguageChangeEvent) {
        // Unwraps the LanguageChanged event and passes its language key to onLanguageChanged; this
        // routing is final, so subclasses change behaviour only through that hook.
        onLanguageChanged((event as LanguageChangeEvent.LanguageChanged).languageKey)
    }

    open fun onLanguageChanged(newLanguageKey: Language) {}

    /**
     * Used by onCreateAnimation with duration 0, so a transition without an animation still gets a
     * non-null Animation that ends at once.
     */
    class ZeroDurationAnimation : Animation()

    // 閉じられないトランジションのときに有効化するバックプレス補足ハンドラ。
    val backPressCallback = object : OnBackPressedCallback(true) {
        /**
         * Consumes the back press with only a log entry, so while it is enabled the dispatcher
         * does not reach earlier callbacks or the activity's default back handling.
         */
        override fun handleOnBackPressed() {
            Logger.log(logTag, "handleOnBackPressed(): intercepted. ${this@AppFragmentBase}")
        }
    }

    /**
     * When false, onCreateAnimation replaces every transition animation with the zero-duration
     * one.
     */
    var animationEnabled: Boolean = true

    /**
     * When false, buildBackButton returns Disabled whatever the transition style is.
     */
    var transitionEnabled: Boolean = true

    /**
     * Returning null counts as closable in isClosable but gives a disabled button in
     * buildBackButton.
     */
    abstract fun getTransitionStyle(): TransitionStyle?

    final override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // A nextAnim equal to DEFAULT_VALUE (0) means no animation resource was given, so loading
        // is skipped; for example, animationEnabled true with nextAnim 0 still yields the
        // zero-duration animation.
        val anim = if (animationEnabled && nextAnim != DEFAULT_VALUE) {
            AnimationUtils.loadAnimation(requireActivity(), nextAnim)
        } else {
            ZeroDurationAnimation().apply {
                duration = 0
            }
        }

        return anim
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // リソースのリセット通知を受け取るために ResourceManager に登録する。
        val registered = ResourceManager.observers.firstOrNull { it.get() == this }
        // Fragment equality is identity, so this finds a live reference to this same instance;
        // without the check, recreating the view after a back-stack return would add a second
        // reference.
        if (registered != null) {
            Logger.log("ResourceManager", "registerResettableResourceObserver: already registered: $this")
        } else {
            ResourceManager.observers.add(WeakReference(this))
        }

        listeners.forEach { it.onViewShown() }

        Logger.log(logTag, "onViewCreated(): this=$this parentFgmr=$parentFragmentManager")

        // Only non-closable styles add the callback; it is added with the activity as lifecycle
        // owner, and onDestroyView removes it before the view goes away.
        if (!isClosable()) {
            backPressCallback.isEnabled = true
            requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backPressCallback)
            Logger.log(
                logTag,
                "onViewCreated(): non-closeable fg=$this install backPressInterceptor to ${requireActivity()}."
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 破棄はリスナーリストを単純クリアするだけ。
        listeners.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 破棄用イベントをリスナーにのみ出す。
        listeners.forEach { it.onViewDestroyed() }

        backPressCallback.isEnabled = false
        // Removing detaches the callback from the dispatcher, so the next onViewCreated can add
        // the same object again without it being registered twice.
        backPressCallback.remove()

        Logger.log(logTag, "onDestroyView(): remove backPressInterceptor. $this")
    }

    /**
     * バックプレス補足ハンドラを無効化する。
     */
    open fun onBecomeInactive() {
        // Leaves the callback registered but disabled, so back presses pass to other handlers
        // until onBecomeActive enables it again.
        backPressCallback.isEnabled = false
    }

    /**
     * この Fragment として表示されたときの処理。
     */
    open fun onBecomeActive() {
        // Re-enables interception when this fragment returns to the front after onBecomeInactive,
        // but never turns it off for closable styles.
        val canClose = isClosable()
        Logger.log(logTag, "onBecomeActive(): check if transition is closable: $canClose")

        if (!canClose) {
            backPressCallback.isEnabled = true
        }
    }

    /**
     * 現在のトランジションスタイルから閉じられるかを判定する。
     */
    fun isClosable(): Boolean {
        // Example: a Modal with closeable false returns false, so onViewCreated installs the
        // back-press callback; a null style or any style that is neither Modal nor Overlay returns
        // true.
        return when (val transitionStyle = getTransitionStyle()) {
            is TransitionStyle.Modal -> {
                Logger.log(logTag, "isClosable: $this current fg is modal. closable=${transitionStyle.closeable}")
                transitionStyle.closeable
            }
            is TransitionStyle.Overlay -> {
                Logger.log(
                    logTag,
                    "isClosable: $this current fg is overlay. dismissible=${transitionStyle.config.dismissible}"
                )
                transitionStyle.config.dismissible
            }
            else -> {
                Logger.log(logTag, "isClosable: $this neither modal nor overlay, return true.")
                true
            }
        }
    }

    /**
     * Main-looper handler used to defer the menu invalidation here and the adapter refresh in
     * MultiWebFragment.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * アクセサリ設定を保持し、オプションメニューを更新する。
     *
     * @param configs
     */
    open fun showAccessoryViews(configs: List<AccessoryActionConfig>) {
        Logger.log(logTag, "showAccessoryViews(): $this, configs.count=${configs.size}")
        // Stored before the post so the rebuild reads the new list; activity is read when the
        // posted task runs, and a detached fragment skips the rebuild.
        accessoryConfigs = configs
        mainHandler.post { activity?.invalidateOptionsMenu() }
    }

    abstract fun setPageTitle(title: String)

    /**
     * action ドメインイベントを処理する。
     */
    open fun handleAction(action: AccessoryActionEvent): Boolean {
        // Returns false by default; onOptionsItemSelected ignores the result and reports the tap
        // as handled whenever a TAP action exists.
        return false
    }

    abstract fun currentEventSender(): EventSender?

    open fun onBeforeClose() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // この Fragment で Activity のメニュー更新を行う。
        this.setHasOptionsMenu(true)
    }

    // region オプションメニュー表示

    /**
     * オプションメニューに表示するアクセサリ設定の一覧。
     */
    var accessoryConfigs: List<AccessoryActionConfig> = listOf()

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means each rebuild shows only this fragment's current configs, with no
        // items left from an earlier pass.
        menu.clear()

        Logger.log(logTag, "showAccessoryItemsToMenu(): $this, configs.count=${accessoryConfigs.size}")

        for (config in accessoryConfigs) {
            // The item id combines the two hashes with Int wrap-around; for name "a" (hash 97) and
            // title "b" (hash 98) it is 97 * 31 + 98 = 3105. onOptionsItemSelected recomputes it
            // the same way, so configs with an equal name and title share an id and only the first
            // is reached.
            val item: MenuItem =
                menu.add(Menu.NONE, config.name.hashCode() * 31 + config.title.hashCode(), Menu.NONE, config.title)

            // アセット種別で表示方法を切り替える。
            when (config.assetsType) {
                // The drawable is found by config.name among this app package's drawable
                // resources.
                AccessoryAssetTypes.IMAGE -> {
                    // drawable リソースのアイコン
                    item.icon = resources.getDrawable(
                        resources.getIdentifier(
                            config.name,
                            "drawable",
                            requireActivity().packageName
                        ), requireActivity().theme
                    )
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
                AccessoryAssetTypes.FONT_ICON -> {
                    // フォントアイコン
                    val iconSource: IconSource = (config.extra["font-icon-name"] as? String ?: "fonts/ionicons.ttf").let {
                        // Only the listed aliases, compared in lowercase, give a FontIconSource;
                        // anything else, including the default path used when no font-icon-name is
                        // set, becomes an ImageIconSource.
                        val fontFile: String = it
                            return@let when (fontFile.lowercase(Locale.getDefault())) {
                                "fontawesome", "font-awesome", "font_awesome" -> IconSource.FontIconSource(fontFile)
                                "ion-icon", "ion_icon", "ioncion" -> IconSource.FontIconSource(fontFile)
                                else -> IconSource.ImageIconSource(fontFile)
                            }
                    }

                    item.icon =
                        when (val value = config.extra["font-icon-index"] as? String) {
                            // Without a font-icon-index, the title text is passed to the factory
                            // in place of the index and no font configuration block is given.
                            null -> IconDrawableFactory.create(config.title, Color.argb(0, 0, 0, 0))
                            else -> IconDrawableFactory.create(value, Color.argb(0, 0, 0, 0)) {
                                IconFontConfigurer(this@AppFragmentBase, iconSource).invoke(this)
                            }
                        }
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
                AccessoryAssetTypes.TEXT -> {
                    // TEXT items keep the config title as their visible label, recoloured by
                    // showTotalMenuItem.
                    showTotalMenuItem(item)
                }
                AccessoryAssetTypes.IMAGE_TEXT, AccessoryAssetTypes.FONT_ICON_TEXT -> {
                    // These types keep the item added above with its title, but set no icon and no
                    // show-as-action flag.
                    Logger.log("ESPToolKit", "ignore(): do nothing.")
                }
            }
        }
    }

    /**
     * タイトルを色付きテキストとして常に表示する。
     */
    private fun showTotalMenuItem(item: MenuItem) {
        val totalText = item.title.toString()

        val spannedText = SpannableString(totalText)
        // The span covers the whole title, from 0 to its length, with flags 0.
        spannedText.setSpan(
            ForegroundColorSpan(ColorPalette.DEFAULT.colors.brightGreen.toInt()),
            0,
            spannedText.length,
            0
        )
        item.title = spannedText

        // The flags are OR-ed so the item always sits in the bar and shows its text.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // With no configs, onCreateOptionsMenu added nothing, so the item is left to the default
        // handling.
        if (accessoryConfigs.isNullOrEmpty()) {
            return super.onOptionsItemSelected(item)
        }

        val config = accessoryConfigs.firstOrNull {
            itemId == it.name.hashCode() * 31 + it.title.hashCode()
        }

        // A tapped config with no TAP action, or an id that matches no config, falls through to
        // the superclass.
        val tapAction = config?.actions?.get(AccessoryTrigger.TAP)
        if (tapAction != null) {
            handleAction(tapAction)
        } else {
            return super.onOptionsItemSelected(item)
        }

        return true
    }

    // endregion

    fun buildBackButton(): ToolbarAction {
        if (transitionEnabled) {
            // Example: a closeable Modal or a dismissible Overlay gets the close icon, a
            // non-closeable one is Disabled, and any other non-null style gets the back arrow;
            // each enabled action calls navigateBack only when the activity is an AppActivityBase.
            return when (val style = getTransitionStyle()) {
                null -> {
                    ToolbarAction.Disabled.INSTANCE
                }
                is TransitionStyle.Modal -> {
                    if (style.closeable) {
                        // runCatching drops any exception from requireActivity or navigateBack, so
                        // a tap on a detached fragment does nothing.
                        ToolbarAction.Enabled(
                            R.drawable.ic_espwebappbase_close_24,
                            { runCatching { (requireActivity() as? AppActivityBase)?.navigateBack() } },
                        )
                    } else {
                        ToolbarAction.Disabled.INSTANCE
                    }
                }
                is TransitionStyle.Overlay -> {
                    if (style.config.dismissible) {
                        ToolbarAction.Enabled(
                            R.drawable.ic_espwebappbase_close_24,
                            { runCatching { (requireActivity() as? AppActivityBase)?.navigateBack() } },
                        )
                    } else {
                        ToolbarAction.Disabled.INSTANCE
                    }
                }
                else -> {
                    ToolbarAction.Enabled(
                        R.drawable.ic_espwebappbase_arrow_back_24,
                        { runCatching { (requireActivity() as? AppActivityBase)?.navigateBack() } },
                    )
                }
            }
        } else {
            return ToolbarAction.Disabled.INSTANCE
        }
    }

    companion object {
        /**
         * An animation resource id of 0, which onCreateAnimation treats as no animation.
         */
        const val DEFAULT_VALUE = 0
    }

}
