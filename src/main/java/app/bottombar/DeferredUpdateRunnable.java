/*
 * For kind 0, rebuilds the bottom bar's items, then walks each category to find the tab fragment
 * whose page URL equals the category URL. It sets that fragment's title in the new language,
 * falling back to the untranslated title.
 */
package app.bottombar;

import app.action.Language;

import java.util.Iterator;
import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;

import kotlin.jvm.internal.Intrinsics;

import palette.ColorPalette;

import app.tabbar.BottomBarItem;
import app.tabbar.BottomBarView;

/**
 * One runnable type for two jobs: kind 0 relabels bottom-bar tabs for a new language, any other
 * kind (a payment result, see AllpayResultRunnable) does nothing here.
 */
public final class DeferredUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredUpdateRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BottomBarFragment bottomBarFragment = (BottomBarFragment) this.target;
                Language language = (Language) this.argument;
                Intrinsics.checkNotNullParameter(bottomBarFragment, "this$0");
                Intrinsics.checkNotNullParameter(language, "$newLanguageKey");
                // Skipped when the fragment was detached before the posted runnable ran.
                if (bottomBarFragment.getContext() == null) {
                    return;
                }
                // Items come from ColorPalette.current at run time rather than from a captured
                // palette, so the bar shows whichever palette is current when this executes.
                List<BottomBarItem> tabItems = bottomBarFragment.buildBottomBarItems(ColorPalette.current.bottomBar);
                BottomBarView bottomBarView = bottomBarFragment.bottomBar;
                if (bottomBarView != null) {
                    bottomBarView.update(tabItems);
                    // Each category linearly scans every tab. Only WebViewFragmentBase tabs expose
                    // a URL; any other tab compares as null, so a category whose url is null
                    // matches the first such tab.
                    for (UICategory category : bottomBarFragment.categories) {
                        Iterator<AppFragmentBase> it = bottomBarFragment.tabFragments.iterator();
                        AppFragmentBase appFragmentBase = null;
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            AppFragmentBase next = it.next();
                            WebViewFragmentBase webViewFragmentBase = next instanceof WebViewFragmentBase ? (WebViewFragmentBase) next : null;
                            if (Intrinsics.areEqual(webViewFragmentBase == null ? null : webViewFragmentBase.getPageUrl(), category.url)) {
                                appFragmentBase = next;
                                break;
                            }
                        }
                        if (appFragmentBase != null) {
                            // The lookup gives null when the language has no entry. For example, a
                            // map holding two languages asked for a third falls back to the base
                            // title.
                            String title = category.targetParameter.titleI18n.get(language);
                            if (title == null) {
                                title = category.targetParameter.title;
                            }
                            appFragmentBase.setPageTitle(title);
                        }
                    }
                    return;
                }
                // Reached only when the fragment is attached but its bottomBar field was never
                // assigned.
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                throw null;
            default:
                // Kind 1 (a payment result for AllpayIntermediateActivity) is AllpayResultRunnable,
                // out of the build.
                return;
        }
    }
}
