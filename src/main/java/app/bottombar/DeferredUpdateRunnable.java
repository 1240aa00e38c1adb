package app.bottombar;

import app.action.Language;

import java.util.Iterator;
import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.allpay.AllpayIntermediateActivity;

import kotlin.jvm.internal.Intrinsics;

import palette.ColorPalette;

import app.dalnenor.utils.PaymentResultDispatcher;

import tabbar.BottomBarItem;
import tabbar.BottomBarView;

/**
 * One runnable type for two jobs: kind 0 relabels bottom-bar tabs for a new language, any other
 * kind reports a payment result and closes the payment activity.
 */
public final class DeferredUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredUpdateRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BottomBarFragment bottomBarFragment = (BottomBarFragment) this.target;
                Language language = (Language) this.argument;
                int i = BottomBarFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(bottomBarFragment, "this$0");
                Intrinsics.checkNotNullParameter(language, "$newLanguageKey");
                // The fragment may have detached before this ran; then nothing is updated.
                if (bottomBarFragment.getContext() == null) {
                    return;
                }
                List<BottomBarItem> tabItems = bottomBarFragment.buildBottomBarItems(ColorPalette.currentTheme.colors);
                BottomBarView bottomBarView = bottomBarFragment.bottomBar;
                if (bottomBarView != null) {
                    bottomBarView.setItems(tabItems);
                    // Each category is matched to its tab fragment by URL; the first match wins
                    // and categories without a match are skipped.
                    for (UICategory uICategory : bottomBarFragment.categories) {
                        Iterator<AppFragmentBase> it = bottomBarFragment.tabFragments.iterator();
                        AppFragmentBase appFragmentBase = null;
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            AppFragmentBase next = it.next();
                            WebViewFragmentBase webViewFragmentBase = next instanceof WebViewFragmentBase ? (WebViewFragmentBase) next : null;
                            if (Intrinsics.areEqual(webViewFragmentBase == null ? null : webViewFragmentBase.getUrl2(), uICategory.url)) {
                                appFragmentBase = next;
                                break;
                            }
                        }
                        if (appFragmentBase != null) {
                            // Uses the translation for the language, falling back to the
                            // category's default text when it is missing.
                            String title = uICategory.targetParameter.translations.get(language);
                            if (title == null) {
                                title = uICategory.targetParameter.defaultText;
                            }
                            appFragmentBase.setPageTitle(title);
                        }
                    }
                    return;
                }
                // Reached when the bottom bar was never set, which throws.
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                throw null;
            default:
                DalnenorResult dalnenorResult = (DalnenorResult) this.target;
                AllpayIntermediateActivity allpayIntermediateActivity = (AllpayIntermediateActivity) this.argument;
                int requestCode = AllpayIntermediateActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dalnenorResult, "$payResult");
                Intrinsics.checkNotNullParameter(allpayIntermediateActivity, "this$0");
                PaymentResultDispatcher.INSTANCE.dispatchResult(dalnenorResult, allpayIntermediateActivity.orderId);
                // The result is dispatched before finishing so it is delivered with this
                // activity's order id.
                allpayIntermediateActivity.finish();
                return;
        }
    }
}
