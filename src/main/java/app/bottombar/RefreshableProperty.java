/*
 * Observable delegate for a host fragment's refreshable flag, starting as true. Each assignment
 * pushes the new value to the host's web view container when one exists.
 */
package app.bottombar;

import jp.alverex.android.espwebui.EleWebViewContainer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class RefreshableProperty extends ObservableProperty<Boolean> {
    public final WebViewFragmentBase host;

    public RefreshableProperty(WebViewFragmentBase host) {
        super(Boolean.TRUE);
        this.host = host;
    }

    @Override
    public final void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        boolean refreshable = newValue.booleanValue();
        oldValue.booleanValue();
        // With no container yet, the new value is not applied, and this class holds nothing that
        // would apply it later.
        EleWebViewContainer webViewContainer = this.host.getWebViewContainer();
        if (webViewContainer != null) {
            webViewContainer.setRefreshable(refreshable);
        }
    }
}
