/*
 * Fragment that shows a set of inner tabs, each a web page, in a TabLayout bound to a ViewPager2,
 * built from a NavigationInstruction that create stores as a parcelable argument.
 * createContentView inflates the layout, sets the pager adapter and tracks the selected page in
 * currentPage. getWebViewContainer uses currentPage to delegate to that page's web fragment, while
 * getPageUrl looks up the pager's current item in innerTabs. A toolbar is built only when the top
 * bar is set to ALWAYS_SHOW, and language changes post an adapter refresh to the main thread.
 */
package app.bottombar

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction
import jp.alverex.android.espwebui.EleWebViewContainer
import app.ui.ToolbarThemer
import app.ui.InsetsMode
import app.ui.Edge
import decoration.ViewStyler
import app.uiconfig.ResourceManager
import app.action.Language
import config.AppConfig
import com.google.android.material.tabs.TabLayoutMediator
import io.oneqr.android.app.smartcooler.R
import navigation.BarPosition
import navigation.SwipeVisibility

class MultiWebFragment : WebViewFragmentBase() {

    private val instructionHolder by lazy {
        // Read once on first access; it needs the argument written by create and throws if the
        // bundle or that entry is absent.
        requireArguments().getParcelable<Parcelable>("instruction")!! as NavigationInstruction
    }

    override fun getNavigationInstruction(): NavigationInstruction {
        return instructionHolder
    }

    override fun createTopBarView(layoutInflater: LayoutInflater, root: FrameLayout): View? {
        // A missing TOP_BAR entry also compares unequal to ALWAYS_SHOW, so no toolbar is created
        // in that case either.
        if (getNavigationInstruction().parameter.barReactions[BarPosition.TOP_BAR] != SwipeVisibility.ALWAYS_SHOW) {
            return null
        }
        // アプリ設定でツールバーのレイアウトが指定されていればそれを使う。
        val layoutId = AppConfig.toolbarLayoutId
        // A layoutId of 0 selects the built-in layout; the inflated root must be a Toolbar for the
        // cast to succeed.
        return layoutInflater.inflate(
            if (layoutId == 0) R.layout.esp_base_toolbar else layoutId,
            root,
            false
        ) as Toolbar
    }

    /**
     * Empty override: this fragment does no bottom-bar setup.
     */
    override fun setupBottomBar(layoutInflater: LayoutInflater, root: FrameLayout) {
    }

    override fun createContentView(layoutInflater: LayoutInflater, root: FrameLayout): View? {
        val view = layoutInflater.inflate(R.layout.esp_base_multi_web_layout, root, false)

        tabLayout = view.findViewById(R.id.multi_web_layout_tabs)

        pager = view.findViewById<ViewPager2>(R.id.multi_web_layout_pager)?.also {
            it.adapter = InnerTabAdapter(getNavigationInstruction(), this)
            it.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Kept in step with swipes and tab taps, so getWebViewContainer targets
                        // the page on screen.
                        currentPage = position
                    }
                }
            )
        }

        // Each tab is titled in the current language (or with its default title); a language change
        // refreshes the adapter, which titles the tabs again.
        TabLayoutMediator(tabLayout!!, pager!!) { tab, position ->
            val tabConfig = getNavigationInstruction().parameter.innerTabs[position]
            // Example: when titleI18n has an entry only for another language, the lookup gives
            // null and the tab shows tabConfig.title.
            tab.text = tabConfig.titleI18n[ResourceManager.INSTANCE.currentLanguage()] ?: tabConfig.title
        }.attach()

        ResourceManager.refresh()

        // タブとページャーが取得できていることを確認する。
        tabLayout!!
        pager!!

        return view
    }

    override fun onContentViewReady(view: View) {
    }

    override fun onBottomBarViewReady(view: View) {
    }

    override fun onTopBarViewReady(view: View) {
        if (view is Toolbar) {
            // The navigation button follows buildBackButton, so it depends on transitionEnabled
            // and the transition style.
            ToolbarThemer.applyNavigationButton(view, buildBackButton())

            (requireActivity() as? AppCompatActivity)?.let {
                // Making the toolbar the support action bar lets the options menu built by
                // AppFragmentBase appear on it.
                it.setSupportActionBar(view)

                // デフォルトタイトルを非表示にする。
                it.title = ""
            }
        }

        // Insets are applied to the top bar view whether or not it is a Toolbar.
        ViewStyler.applyInsets(view, setOf(Edge.Top), InsetsMode.Inclusive(true))
    }

    companion object {

        /**
         * The only factory shown that writes the instruction argument that instructionHolder
         * reads.
         */
        fun create(navigationInstruction: NavigationInstruction): MultiWebFragment {
            val fragment = MultiWebFragment()
            val arguments = Bundle()
            arguments.putParcelable("instruction", navigationInstruction)
            fragment.arguments = arguments
            // innerTabs is set directly on the instance, not stored in the arguments, so a
            // fragment restored by the system starts with an empty list, and getPageUrl would
            // then throw IndexOutOfBounds.
            fragment.innerTabs = navigationInstruction.parameter.innerTabs
            return fragment
        }
    }

    /**
     * Both are set in createContentView and stay null until it runs.
     */
    var tabLayout: TabLayout? = null
    var pager: ViewPager2? = null

    var currentPage = 0

    override fun getWebViewContainer(): EleWebViewContainer? {
        val pagerAdapter = pager?.adapter as InnerTabAdapter
        // Uses the page index from onPageSelected; the result is null when the adapter has no web
        // fragment for that page.
        return pagerAdapter.getWebFragment(currentPage)?.getWebViewContainer()
    }

    var innerTabs: List<InnerTabConfig> = emptyList()

    override fun getPageUrl(): String {
        // Example: with the pager on item 1 this returns innerTabs[1].url; with no pager the
        // result is an empty string.
        return pager?.currentItem?.let {
            innerTabs[it].url
        } ?: ""
    }

    /**
     * The refresh is posted rather than run inline, so it always runs on the main thread as a
     * separate queued task.
     */
    final override fun onLanguageChanged(newLanguageKey: Language) {
        // 言語変更後にメインスレッドでページャーを更新する。
        mainHandler.post(AdapterRefreshRunnable(this))
    }
}
