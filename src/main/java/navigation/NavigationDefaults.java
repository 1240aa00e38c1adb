package navigation;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;

/**
 * Fallback values used by RawNavigationTargetParam.toParameter.
 */
public final class NavigationDefaults {
    public static final NavigationTargetParameter DEFAULT_TARGET_PARAMETER;

    static {
        java.util.Map emptyMap = MapsKt.emptyMap();
        // The values are an empty title, empty maps and list, disposable true, loginRequired
        // false, a Push transition, status bar style DEFAULT and refreshable true.
        DEFAULT_TARGET_PARAMETER = new NavigationTargetParameter(
                "",
                emptyMap,
                true,
                false,
                TransitionStyle.Push.INSTANCE,
                StatusBarStyle.DEFAULT,
                true,
                new ScrollingConfig.Enabled(true, false),
                emptyMap,
                CollectionsKt.emptyList()
        );
    }
}
