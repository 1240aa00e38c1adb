/*
 * Hosts the root tab screen: a bottom bar whose items come from the cached route config's
 * categories, and a container that shows one child fragment per category. categories, tabFragments
 * and the bar's item views share indexes, and selectedIndex points into all three, so rebuildTabs
 * must run after categories changes to keep them aligned. Clicks and onTabSelected go through
 * switchTab, which checks hooks and login, swaps the child fragment synchronously and moves the
 * bar highlight. onCreate registers event receivers and a config listener that onDestroy removes.
 * Config changes rebuild everything through reloadTabs, which waits for onResume when the fragment
 * is not resumed.
 */
package app.bottombar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.os.Looper;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.action.AccessoryActionConfig;
import app.action.EventReceiver;
import app.action.Language;

import app.bridge.UrlNavigationHandler;
import app.bridge.WebMessageHandler;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import config.AppConfig;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;

import events.EventSender;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import encoding.UrlEncoding;

import app.context.ActivityContext;
import app.host.TabSelectionListener;

import kotlin.jvm.internal.Lambda;

import logging.Logger;

import prefs.PreferenceHolder;

import url.routing.UrlRouter;

import app.style.BottomBarColors;

import app.tabbar.BadgePosition;
import app.tabbar.BottomBarActionListener;
import app.tabbar.BottomBarBadge;
import app.tabbar.BottomBarIcon;
import app.tabbar.BottomBarImageSpec;
import app.tabbar.BottomBarItem;
import app.tabbar.BottomBarItemView;
import app.notification.UnreadCounter;
import app.tabbar.BottomBarState;
import app.tabbar.BottomBarView;

import kotlin.text.StringsKt;

import palette.ColorPalette;

import app.ui.Edge;
import app.ui.InsetsMode;

import app.uiconfig.QrLevelUtils;
import app.uiconfig.ResourceManager;
import app.uiconfig.RuleSource;
import app.uiconfig.ConfigChangeListener;
import app.uiconfig.RouteConfigLoader;
import app.uiconfig.WebViewContainerPool;

import decoration.ViewStyler;

import io.oneqr.android.app.smartcooler.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import org.json.JSONObject;

public class BottomBarFragment extends AppFragmentBase
        implements TabSelectionListener, ConfigChangeListener {

    public final String logTag = BottomBarFragment.class.getSimpleName();

    public BottomBarView bottomBar;

    public ViewGroup mainContainer;

    /**
     * Optional hook that builds the fragment for a tab from its index and category; a null factory
     * or a null result falls back to createTabFragment.
     */
    public Function2<? super Integer, ? super UICategory, ? extends AppFragmentBase> tabFactory;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Index of the shown tab in categories and tabFragments; it starts at 0 and is first shown by
     * the forced switchTab in onViewCreated.
     */
    public int selectedIndex;

    /**
     * Mutable copy of the cached config's categories, taken when the fragment is constructed;
     * reloadTabs refills this same list in place.
     */
    public final ArrayList<UICategory> categories = (ArrayList<UICategory>) CollectionsKt
            .toMutableList(RouteConfigLoader.cachedConfig.categories);

    /**
     * One fragment per category at the same index, filled by rebuildTabs.
     */
    public final ArrayList<AppFragmentBase> tabFragments = new ArrayList<>();

    /**
     * Bar item clicks land here; the overridable shouldInterceptTabClick can consume a click,
     * otherwise the tab is switched unforced, so clicking the selected tab does nothing.
     */
    public final BottomBarActionListener actionListener = new BottomBarActionListener() {
        @Override
        public final void onItemClick(BottomBarItemView itemView, int index) {
            BottomBarFragment fragment = BottomBarFragment.this;
            if (!fragment.shouldInterceptTabClick(index, itemView, fragment.categories.get(index))) {
                BottomBarFragment.this.switchTab(index, false);
            }
        }
    };

    /**
     * Work queued by onConfigChanged while the fragment is not resumed; onResume runs it in order
     * and then clears the list.
     */
    public final ArrayList<Function0> pendingActions = new ArrayList<>();

    /**
     * Receivers registered in onCreate and unregistered in onDestroy.
     */
    public final ArrayList<EventReceiver> eventReceivers = new ArrayList<>();

    /**
     * Sender identity used when routing URLs and binding receivers; getFeedback returns null, so
     * it asks for no feedback.
     */
    public final EventSender eventSender = new EventSender() {
        // The id joins a fixed prefix, the hex identity hash of a new object and, after '#', the
        // hex of getId() at the time the fragment is constructed.
        public final String senderId = new StringBuilder("espwebappbase.bottomBarVC.internalSender")
                .append(Integer.toHexString(System.identityHashCode(new Object()))).append('#')
                .append(Integer.toHexString(BottomBarFragment.this.getId())).toString();

        @Override
        public final Function2<String, Map<String, ? extends Object>, Unit> getFeedback() {
            return null;
        }

        @Override
        public final Object getSenderId() {
            return senderId;
        }
    };

    /**
     * Replaces every entry in tabFragments with a fresh fragment per category. For category 2,
     * tabFactory is asked with (2, category) first; if the factory is missing or returns null,
     * createTabFragment decides. The old fragments are dropped, so a caller that has already shown
     * a tab must also swap the shown child, as reloadTabs does with a forced switchTab.
     */
    public final void rebuildTabs() {
        tabFragments.clear();
        int index = 0;
        for (UICategory category : categories) {
            int next = index + 1;
            AppFragmentBase fragment = null;
            Function2<? super Integer, ? super UICategory, ? extends AppFragmentBase> tabFactory = this.tabFactory;
            if (tabFactory != null) {
                fragment = tabFactory.invoke(index, category);
            }
            if (fragment == null) {
                fragment = createTabFragment(category);
            }
            tabFragments.add(fragment);
            index = next;
        }
    }

    /**
     * Called when a bottom bar item is clicked.
     *
     * @param index tab index.
     * @param itemView clicked item view.
     * @param data category of the tab.
     * @return true to skip the default tab switch.
     */
    public boolean shouldInterceptTabClick(int index, BottomBarItemView itemView, UICategory data) {
        return false;
    }

    /**
     * Shows the tab at index; forcibly=true re-shows the current tab, which onViewCreated and
     * reloadTabs need after a rebuild. It returns early and changes nothing when index is past the
     * end, when index is already selected and not forced, when shouldInterceptSwitch says so, or
     * when the category needs login and no login value is stored. In that last case
     * navigateToLogin runs instead and the highlight stays on the old tab.
     */
    public final void switchTab(int index, boolean forcibly) {
        if (index >= categories.size()) {
            return;
        }
        if (!forcibly && index == selectedIndex) {
            Logger.log(logTag, "switchTab(): already selected " + index, 0, false, 12);
            return;
        }
        if (shouldInterceptSwitch(index)) {
            return;
        }
        if (categories.get(index).targetParameter.loginRequired) {
            // An empty stored value means the user is not logged in.
            String token = "";
            SharedPreferences preferences = PreferenceHolder.sharedPreferences;
            if (preferences != null) {
                // A missing preferences object or a null result both leave token empty, so the
                // user counts as a guest.
                String string = preferences.getString(QrLevelUtils.keyName(5), "");
                if (string != null) {
                    token = string;
                }
            }
            boolean guest = token.length() == 0;
            Logger.log("LoginChecker", "guest state: " + guest, 0, false, 12);
            if (guest) {
                navigateToLogin();
                return;
            }
        }
        // The old tab is told it is inactive before it is replaced; the range check covers a
        // selectedIndex that does not fit the current list.
        int size = tabFragments.size();
        int current = selectedIndex;
        if (current >= 0 && current < size) {
            tabFragments.get(current).onBecomeInactive();
        }
        AppFragmentBase fragment = tabFragments.get(index);
        WebViewFragmentBase webViewFragment;
        if (fragment instanceof WebViewFragmentBase) {
            webViewFragment = (WebViewFragmentBase) fragment;
        } else {
            webViewFragment = null;
        }
        if (webViewFragment != null) {
            webViewFragment.setTransitionEnabled(false);
        }
        // Each tab is tagged by its index, e.g. tab 1 gets root_tab_1; replace removes whatever
        // child sat in the container.
        String tag = "root_tab_" + index;
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.containerFragmentMainContainer, fragment, tag);
        // commitNow, unlike commit, finishes the replace before returning, and the calls below
        // rely on that.
        transaction.commitNow();
        Logger.log(logTag, "switchTab(): index=" + index + ", forcibly=" + forcibly + ", call onBeomeActive", 0, false, 12);
        // onBecomeActive runs once the child is attached, so a tab shown while the root is on screen (the scanner)
        // starts its work.
        fragment.onBecomeActive();
        // selectedIndex changes only after the swap; the loop then marks just the item at index as
        // selected and clears all the others.
        selectedIndex = index;
        BottomBarView bottomBarView = bottomBar;
        if (index >= 0 && index < bottomBarView.itemViews.size()) {
            int position = 0;
            for (Object item : bottomBarView.itemViews) {
                ((BottomBarItemView) item).setSelection(position == index);
                position++;
            }
        }
    }

    @Override
    public final void onLanguageChanged(Language newLanguageKey) {
        // The language change is applied later, on the main thread, by DeferredUpdateRunnable.
        getMainHandler().post(new DeferredUpdateRunnable(this, newLanguageKey, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tabs are built before any view exists, so onViewCreated can show one at once.
        rebuildTabs();
        // The suffix, hex identity hash plus '#' plus hex fragment id, gives this instance's
        // receiver ids their own ending.
        String suffix = Integer.toHexString(System.identityHashCode(this)) + "#" + Integer.toHexString(getId());
        String eventReceiverId = "BottomBarFragment_event_receiver_" + suffix;
        String uiEventReceiverId = "BottomBarFragment_ui_event_receiver" + suffix;
        FragmentActivity activity = getActivity();
        List<EventReceiver> resolved = null;
        AppActivityBase base;
        if (activity instanceof AppActivityBase) {
            base = (AppActivityBase) activity;
        } else {
            base = null;
        }
        // The receivers need an AppActivityBase, so any other host activity fails here with
        // IllegalStateException.
        if (base == null) {
            throw new IllegalStateException(StringsKt.trimIndent(WebViewFragment.class.getSimpleName()
                    + " \n                should be embedded inside AppActivityBase"));
        }
        ActivityContext activityHost = new ActivityContext(base, null, null);
        // Two fixed receivers come first, then any the configured RuleSource returns; a missing
        // source or a null result adds none.
        List handlers = CollectionsKt.listOf(new EventReceiver[]{
                new WebMessageHandler(eventReceiverId, activityHost),
                new UrlNavigationHandler(activityHost, uiEventReceiverId)});
        eventReceivers.addAll(handlers);
        RuleSource ruleSource = AppConfig.ruleSource;
        if (ruleSource != null) {
            resolved = ruleSource.resolve(activityHost);
        }
        List extra = resolved == null ? CollectionsKt.emptyList() : resolved;
        eventReceivers.addAll(extra);
        // Each receiver is registered and then bound to UrlRouter under eventSender; onDestroy
        // undoes both in reverse order.
        for (EventReceiver receiver : eventReceivers) {
            receiver.register();
            UrlRouter.INSTANCE.bindReceiver(receiver, eventSender);
        }
        // From here on, config changes arrive through onConfigChanged.
        RouteConfigLoader.instance.registerListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, because the fragment manager attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.esp_base_bottom_bar_fragment, viewGroup, false);
        mainContainer = inflate.findViewById(R.id.containerFragmentMainContainer);
        ViewGroup barContainer = (FrameLayout) inflate.findViewById(R.id.containerFragmentBottomBarContainer);
        BottomBarView bar = new BottomBarView(requireContext());
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Minimum height is 60dp converted to pixels.
        bar.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, requireContext().getResources().getDisplayMetrics()));
        // The bar color comes from the current palette and is cast to int for the ColorDrawable.
        int backgroundColor = (int) ColorPalette.current.bottomBar.backgroundColor;
        bar.setBackground(new ColorDrawable(backgroundColor));
        bar.setActionListener(actionListener);
        bottomBar = bar;
        // Items are set up after bottomBar is assigned, since switchTab and the unread listener
        // read its item views.
        List<BottomBarItem> items = buildBottomBarItems(ColorPalette.current.bottomBar);
        bottomBar.setup(items);
        barContainer.addView(bottomBar);
        ViewStyler.applyInsets(barContainer, SetsKt.setOf(Edge.Bottom), InsetsMode.Exclusive.INSTANCE);
        return inflate;
    }

    /**
     * Builds one bar item per category, in category order. Each item maps the NORMAL and SELECTED
     * states to an icon. Both icons share the category's title, title size and image size, and
     * differ only in palette color and image. No image is loaded here: each icon gets a
     * UrlImageResolver that loads its image when invoked.
     */
    public final List<BottomBarItem> buildBottomBarItems(BottomBarColors colors) {
        Language currentLanguage = ResourceManager.INSTANCE.currentLanguage();
        ArrayList<UICategory> categories = this.categories;
        int capacity = CollectionsKt.collectionSizeOrDefault(categories, 10);
        ArrayList<BottomBarItem> list = new ArrayList<>(capacity);
        for (UICategory uiCategory : categories) {
            float titleSize = uiCategory.titleSize;
            Size imageSize = uiCategory.imageSize;
            int normalColor = (int) colors.normalColor;
            BottomBarImageSpec normalSpec = new BottomBarImageSpec(titleSize, normalColor, imageSize, normalColor);
            // The title for the current language wins; a missing entry falls back to the plain
            // title.
            String title = uiCategory.targetParameter.titleI18n.get(currentLanguage);
            if (title == null) {
                title = uiCategory.targetParameter.title;
            }
            String image = uiCategory.image;
            UrlImageResolver imageResolver = new UrlImageResolver(this, image);
            BottomBarIcon normalIcon = new BottomBarIcon(title, normalSpec, imageResolver);
            float selectedTitleSize = uiCategory.titleSize;
            Size selectedImageSize = uiCategory.imageSize;
            int selectedColor = (int) colors.selectedColor;
            BottomBarImageSpec selectedSpec = new BottomBarImageSpec(selectedTitleSize, selectedColor, selectedImageSize, selectedColor);
            String selectedTitle = uiCategory.targetParameter.titleI18n.get(currentLanguage);
            if (selectedTitle == null) {
                selectedTitle = uiCategory.targetParameter.title;
            }
            String selectedImage = uiCategory.selectedImage;
            UrlImageResolver selectedImageResolver = new UrlImageResolver(this, selectedImage);
            BottomBarIcon selectedIcon = new BottomBarIcon(selectedTitle, selectedSpec, selectedImageResolver);
            // 0 means no badge; 1 to 5 pick a position, and any other value throws
            // NoWhenBranchMatchedException. Mapping: 1 gives Trailing shifted +4dp on x, 2 gives
            // Leading shifted -4dp, 3 gives Top, 4 gives Bottom and 5 gives Center; Top and Bottom
            // use a zero offset.
            int decorationPosition = uiCategory.decorationPosition;
            BottomBarBadge bottomBarBadge;
            if (decorationPosition == 0) {
                bottomBarBadge = null;
            } else {
                Context context = requireContext();
                int ordinal = decorationPosition - 1;
                BadgePosition position;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                position = BadgePosition.Center.INSTANCE;
                            } else {
                                Point point = new Point();
                                position = new BadgePosition.Bottom(point);
                            }
                        } else {
                            Point point = new Point();
                            position = new BadgePosition.Top(point);
                        }
                    } else {
                        // Example: at a display density of 3.0, 4dp becomes 12 pixels, so Leading
                        // is shifted by -12 here and Trailing by +12 below.
                        int offset = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, context.getResources().getDisplayMetrics());
                        Point point = new Point(offset, 0);
                        position = new BadgePosition.Leading(point);
                    }
                } else {
                    int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, context.getResources().getDisplayMetrics());
                    Point point = new Point(offset, 0);
                    position = new BadgePosition.Trailing(point);
                }
                // The badge is a dot view: an oval in the palette's dot color, at least 6dp
                // square, while the badge size handed to the bar is 8dp square.
                View view = new View(getContext());
                view.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F,
                        view.getContext().getResources().getDisplayMetrics()));
                view.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F,
                        view.getContext().getResources().getDisplayMetrics()));
                OvalShape shape = new OvalShape();
                ShapeDrawable background = new ShapeDrawable(shape);
                background.getPaint().setColor((int) ColorPalette.current.bottomBar.dotColor);
                view.setBackground(background);
                // The dot starts INVISIBLE, so it keeps its space but is not drawn until
                // shown.
                view.setVisibility(View.INVISIBLE);
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, requireContext().getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, requireContext().getResources().getDisplayMetrics());
                Size size = new Size(width, height);
                bottomBarBadge = new BottomBarBadge(view, size, position);
            }
            // Pairs each bar state with its icon for BottomBarItem.
            Pair[] array = new Pair[2];
            array[0] = new Pair<>(BottomBarState.NORMAL, normalIcon);
            array[1] = new Pair<>(BottomBarState.SELECTED, selectedIcon);
            Map map = MapsKt.mapOf(array);
            list.add(new BottomBarItem(map, bottomBarBadge));
        }
        return list;
    }

    /**
     * A category with no inner tabs becomes a single toolbar page and one with inner tabs becomes
     * a MultiWebFragment; both are built from the category's navigation instruction.
     */
    public final AppFragmentBase createTabFragment(UICategory uiCategory) {
        WebViewFragmentBase appFragmentBase;
        if (uiCategory.targetParameter.innerTabs.isEmpty()) {
            Logger.log(logTag, "generateFgFromCat(): create topbarfg for: " + uiCategory.url, 0, false, 12);
            appFragmentBase = ToolbarFragment.Companion.getFACTORY().create(uiCategory.toNavigationInstruction(), SetsKt.emptySet());
        } else {
            appFragmentBase = MultiWebFragment.Companion.create(uiCategory.toNavigationInstruction());
        }
        return appFragmentBase;
    }

    /**
     * Applies a new cached config. It drops pooled web containers for the old category URLs,
     * copies in the new categories and clears the child back stack. It then rebuilds fragments and
     * bar items and force-shows selectedIndex. The index is kept when the category count is
     * unchanged, e.g. 4 to 4 tabs keeps tab 2 on screen. It is reset to 0 when the count changes,
     * e.g. 4 to 3.
     */
    public final void reloadTabs() {
        int size = categories.size();
        if (size != RouteConfigLoader.cachedConfig.categories.size()) {
            selectedIndex = 0;
        }
        for (UICategory uiCategory : categories) {
            String url = uiCategory.url;
            Logger.log("WebViewContainerPool", "removeWebContainer(): remove item for: " + url, 0, false, 12);
            // Containers are removed before categories is cleared, while the old URLs can still be
            // read.
            WebViewContainerPool.containers.remove(url);
        }
        categories.clear();
        categories.addAll(RouteConfigLoader.cachedConfig.categories);
        // Popping inclusively with a null name clears the whole child back stack before the tabs
        // are rebuilt.
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        rebuildTabs();
        bottomBar.update(buildBottomBarItems(ColorPalette.current.bottomBar));
        switchTab(selectedIndex, true);
    }

    /**
     * Routes to the login page from the config's loginUrl; an empty loginUrl does nothing. Any
     * exception, including the checked JSONException from put, is rethrown as is without a throws
     * clause.
     */
    public final void navigateToLogin() {
        try {
            String loginUrl = RouteConfigLoader.cachedConfig.defaultSettings.loginUrl;
            if (!"".equals(loginUrl)) {
                JSONObject object = new JSONObject();
                object.put("url", loginUrl);
                String json = object.toString();
                // The route carries the URL-encoded JSON {"url": loginUrl} after "login/".
                String encoded = UrlEncoding.encode(json);
                UrlRouter.routeUrl("login/" + encoded, eventSender);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onTabSelected(int index) {
        // Host-driven selection follows the same rules as a click: it is unforced, so the selected
        // tab is not shown again.
        switchTab(index, false);
    }

    @Override
    public final void onConfigChanged() {
        // The loader tells its listeners on its IO thread; the reload runs on the main thread.
        if (!Looper.getMainLooper().isCurrentThread()) {
            getMainHandler().post(this::onConfigChanged);
            return;
        }
        Logger.log(logTag, "onUIConfigChang(): isResumed=" + isResumed(), 0, false, 12);
        // A resumed fragment reloads at once; otherwise a ReloadAction is queued for onResume.
        // Each change received while not resumed queues its own reload, so two changes give two
        // reloads on resume.
        if (isResumed()) {
            reloadTabs();
        } else {
            final class ReloadAction extends Lambda implements Function0 {
                @Override
                public final Object invoke() {
                    BottomBarFragment fragment = BottomBarFragment.this;
                    fragment.reloadTabs();
                    return Unit.INSTANCE;
                }

                public ReloadAction() {
                    super(0);
                }
            }
            pendingActions.add(new ReloadAction());
        }
    }

    @Override
    public final EventSender currentEventSender() {
        // Delegates to the shown tab; like the other delegating methods, it needs selectedIndex to
        // be a valid index into tabFragments.
        return currentFragment().currentEventSender();
    }

    @Override
    public final TransitionStyle getTransitionStyle() {
        return null;
    }

    @Override
    public final void onBecomeActive() {
        // After its own activation, it passes activation on to the shown tab when selectedIndex is
        // in range.
        super.onBecomeActive();
        int size = tabFragments.size();
        int current = selectedIndex;
        if (current >= 0 && current < size) {
            Logger.log(logTag, "onBecomeActive(): pass to child " + selectedIndex, 0, false, 12);
            tabFragments.get(selectedIndex).onBecomeActive();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: each receiver is unbound from UrlRouter and then unregistered, and
        // this fragment leaves the config loader's listeners.
        for (EventReceiver receiver : eventReceivers) {
            UrlRouter.INSTANCE.unbindReceiver(receiver, eventSender);
            receiver.unregister();
        }
        RouteConfigLoader.listeners.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.log(logTag, "onResume: apply pending actions. count=" + pendingActions.size(), 0, false, 12);
        // Pending actions run in the order they were queued, then the queue is emptied.
        for (Function0 action : pendingActions) {
            action.invoke();
        }
        pendingActions.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The view now exists, so the selected tab is forced into the container and the bar
        // highlight is set; the unread listener is added only for the life of the view.
        switchTab(selectedIndex, true);
        UnreadCounter.INSTANCE.listeners.add(unreadListener);
    }

    /** While the view exists: an unread count above 0 shows the badge dot of each item that has one, 0 hides them. */
    public final UnreadCounter.Listener unreadListener = count -> {
        for (BottomBarItemView itemView : bottomBar.itemViews) {
            if (itemView.item.badge != null) {
                itemView.item.badge.view.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here so that the listener, which reads bottomBar, is no longer called once the
        // view is gone.
        UnreadCounter.INSTANCE.listeners.remove(unreadListener);
    }

    @Override
    public final void onBecomeInactive() {
        // Mirrors onBecomeActive: inactivity is passed on to the shown tab when selectedIndex is
        // in range.
        super.onBecomeInactive();
        int size = tabFragments.size();
        int current = selectedIndex;
        if (current >= 0 && current < size) {
            Logger.log(logTag, "onBecomeInactive(): pass to child " + selectedIndex, 0, false, 12);
            tabFragments.get(selectedIndex).onBecomeInactive();
        }
    }

    @Override
    public final void showAccessoryViews(List<AccessoryActionConfig> configs) {
        currentFragment().showAccessoryViews(configs);
    }

    @Override
    public final void setPageTitle(String title) {
        currentFragment().setPageTitle(title);
    }

    public final AppFragmentBase currentFragment() {
        // Throws IndexOutOfBoundsException when selectedIndex is outside tabFragments, e.g. before
        // onCreate has built the tabs.
        return tabFragments.get(selectedIndex);
    }

    /**
     * Hook checked by every switchTab call, forced or not, that gets past the range and
     * already-selected checks; returning true stops the switch.
     */
    public boolean shouldInterceptSwitch(int index) {
        return false;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave through a RuntimeException return type; the
        // method never returns normally.
        throw (T) thrown;
    }
}
