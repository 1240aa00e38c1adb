/*
 * Styles an AppCompat Toolbar. applyThemeColor sets the background, title colour and navigation
 * icon tint from a ThemeColor that the caller passes in. applyNavigationButton sets the navigation
 * icon and click handler from a ToolbarAction, then tints the icon with the content colour of the
 * current palette.
 */
package app.ui;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

import palette.ColorPalette;

import app.uiconfig.ToolbarAction;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import theme.ThemeColor;

public final class ToolbarThemer {
    public static final void applyThemeColor(Toolbar toolbar, ThemeColor colors) {
        Intrinsics.checkNotNullParameter(colors, "newThemeColor");
        // The colour fields are cast to int because the Android colour APIs take int colour
        // values.
        toolbar.setBackground(new ColorDrawable((int) colors.backgroundColor));
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // API 29 and later use BlendModeColorFilter, while older versions use the PorterDuff
            // overload; both apply a SRC_IN tint, which keeps the icon's shape and replaces its
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                navigationIcon.setColorFilter(new BlendModeColorFilter((int) colors.contentColor, BlendMode.SRC_IN));
            } else {
                navigationIcon.setColorFilter((int) colors.contentColor, PorterDuff.Mode.SRC_IN);
            }
        }

        toolbar.setTitleTextColor((int) colors.contentColor);
    }

    public static final void applyNavigationButton(Toolbar toolbar, ToolbarAction config) {
        if (config instanceof ToolbarAction.Enabled) {
            ToolbarAction.Enabled enabled = (ToolbarAction.Enabled) config;
            // A resource id of 0 keeps whatever icon the toolbar already shows.
            if (enabled.iconDrawableResId != 0) {
                toolbar.setNavigationIcon(enabled.iconDrawableResId);
            }
            // Without a handler no listener is attached, so NavigationClickListener never calls a
            // null handler.
            if (enabled.clickHandler != null) {
                toolbar.setNavigationOnClickListener(new NavigationClickListener(config));
            }
        } else if (config instanceof ToolbarAction.Disabled) {
            Logger.log("ToolbarExt", "Navigation button is disabled.", 0, false, 12);
        }

        // Tinting runs after any icon change, so a newly set icon is coloured as well; the colour
        // comes from ColorPalette.current, not from a value passed by the caller.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                navigationIcon.setColorFilter(new BlendModeColorFilter((int) ColorPalette.current.themeColor.contentColor, BlendMode.SRC_IN));
            } else {
                navigationIcon.setColorFilter((int) ColorPalette.current.themeColor.contentColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
