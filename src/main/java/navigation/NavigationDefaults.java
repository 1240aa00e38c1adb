package navigation;

import empty.BlankList;
import empty.BlankMap;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;

/**
 * Fallback values used by RawNavigationTargetParam.toParameter.
 */
public final class NavigationDefaults {
    public static final NavigationTargetParameter DEFAULT_TARGET_PARAMETER;

    static {
        BlankMap emptyMap = BlankMap.INSTANCE;
        // The values are an empty title, empty maps and list, disposable true, loginRequired
        // false, a Push transition, status bar style 2 (DEFAULT) and refreshable true.
        DEFAULT_TARGET_PARAMETER = new NavigationTargetParameter(
                "",
                emptyMap,
                true,
                false,
                TransitionStyle.Push.INSTANCE,
                2,
                true,
                new ScrollingConfig.Enabled(true, false),
                emptyMap,
                BlankList.INSTANCE
        );
    }
}
