/*
 * Click listener that runs the click handler of an enabled toolbar navigation config.
 */
package app.ui;

import android.view.View;

import app.uiconfig.ToolbarAction;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final ToolbarAction config;

    public NavigationClickListener(ToolbarAction navigationButtonConfig) {
        this.config = navigationButtonConfig;
    }

    @Override
    public final void onClick(View view) {
        ToolbarAction navConfig = config;
        Intrinsics.checkNotNullParameter(navConfig, "$navigationButtonConfig");

        // The cast assumes the config is ToolbarAction.Enabled; ToolbarThemer attaches this
        // listener only in that case, and only when the handler is non-null.
        ToolbarAction.Enabled enabled = (ToolbarAction.Enabled) navConfig;
        enabled.clickHandler.invoke();
    }
}
