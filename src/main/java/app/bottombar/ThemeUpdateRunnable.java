/*
 * Runnable holding one of two posted jobs, chosen by kind. Kind 0 restyles a bottom-bar fragment
 * for a new theme. It sets the bar background, builds a normal and a selected tab style per
 * category from the theme colours and the category's sizes, and merges them into tab views by
 * position. Any other kind runs a JavaScript string in a credit-card bridge's WebView, if that
 * WebView exists. Target and argument are cast by kind, so all three must be created together.
 */
package app.bottombar;

import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.View;
import android.webkit.WebView;

import app.dalnenor.creditcard.WebViewCreditCardBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import tabbar.BottomBarItemView;
import tabbar.BottomBarView;
import tabbar.TabState;
import tabbar.TabStyle;

import theme.ThemeColors;

public final class ThemeUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ThemeUpdateRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BottomBarFragment bottomBarFragment = (BottomBarFragment) this.target;
                ThemeColors themeColors = (ThemeColors) this.argument;
                int i = BottomBarFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(bottomBarFragment, "this$0");
                Intrinsics.checkNotNullParameter(themeColors, "$newThemeColor");
                // Skipped when the fragment was detached before the posted runnable ran.
                if (bottomBarFragment.getContext() == null) {
                    return;
                }
                View view = bottomBarFragment.bottomBar;
                if (view != null) {
                    view.setBackground(new ColorDrawable((int) themeColors.colors.background));
                    // Pre-sized to the category count, or to 10 when the categories are not a
                    // Collection with a known size.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(bottomBarFragment.categories, 10));
                    Iterator it = bottomBarFragment.categories.iterator();
                    while (it.hasNext()) {
                        UICategory uICategory = (UICategory) it.next();
                        final float f = uICategory.titleSize;
                        final Size size = uICategory.imageSize;
                        final int normalColor = (int) themeColors.colors.tabColor;
                        // Title and image colours are both tabColor for the normal state, so icon
                        // and label share one tint; the selected style below does the same with
                        // selectedTabColor.
                        final TabStyle tabStyle = new TabStyle(f, normalColor, size, normalColor);
                        final int selectedColor = (int) themeColors.colors.selectedTabColor;
                        final TabStyle tabStyle2 = new TabStyle(f, selectedColor, size, selectedColor);
                        arrayList.add(MapsKt.mapOf(new Pair(TabState.NORMAL, tabStyle), new Pair(TabState.SELECTED, tabStyle2)));
                    }
                    BottomBarView bottomBarView = bottomBarFragment.bottomBar;
                    if (bottomBarView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                        throw null;
                    }
                    // Styles and tab views are paired by index up to the shorter list. With 5
                    // categories and 4 tab views, only the first 4 views are restyled and the
                    // fifth style set is dropped.
                    int min = Math.min(arrayList.size(), bottomBarView.items.size());
                    for (int index = 0; index < min; index++) {
                        BottomBarItemView bottomBarItemView = bottomBarView.items.get(index);
                        Map<TabState, TabStyle> map = (Map) arrayList.get(index);
                        Objects.requireNonNull(bottomBarItemView);
                        Intrinsics.checkNotNullParameter(map, "styles");
                        for (Map.Entry<TabState, TabStyle> entry : map.entrySet()) {
                            TabState key = entry.getKey();
                            TabStyle value = entry.getValue();
                            // Only states the view already has a style for are updated. The
                            // replacement keeps the existing images and takes the new sizes and
                            // colours.
                            BottomBarItemView.Style style = bottomBarItemView.styles.get(key);
                            if (style != null) {
                                bottomBarItemView.styles.put(key, new BottomBarItemView.Style(style.image, style.selectedImage, value.titleSize, value.titleColor, value.imageSize, value.imageColor));
                            }
                        }
                        // Applied once per tab, after both states have been merged.
                        bottomBarItemView.applyStyles();
                    }
                    return;
                }
                // Reached only when the fragment is attached but its bottomBar field was never
                // assigned.
                Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                throw null;
            default:
                WebViewCreditCardBridge webViewCreditCardBridge = (WebViewCreditCardBridge) this.target;
                String str = (String) this.argument;
                Intrinsics.checkNotNullParameter(webViewCreditCardBridge, "this$0");
                Intrinsics.checkNotNullParameter(str, "$js");
                // Without a WebView the script is dropped rather than queued.
                WebView webView = webViewCreditCardBridge.webView;
                if (webView == null) {
                    return;
                }
                // The null callback discards whatever value the script returns.
                webView.evaluateJavascript(str, null);
                return;
        }
    }
}
