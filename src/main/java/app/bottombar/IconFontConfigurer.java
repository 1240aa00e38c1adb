package app.bottombar;

import android.content.Context;
import android.graphics.Typeface;

import icon.IconDrawableFactory;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import palette.ColorPalette;

import app.uiconfig.IconSource;
import app.uiconfig.ResourceManager;

/**
 * Builder callback that sizes, colours and picks the typeface for a bottom-bar icon drawable; the
 * fragment must be attached, since requireActivity throws otherwise.
 */
public final class IconFontConfigurer extends Lambda<Unit> implements Function1<IconDrawableFactory.IconDrawableBuilder, Unit> {
    public final AppFragmentBase fragment;
    public final IconSource fontIcon;

    public IconFontConfigurer(AppFragmentBase appFragmentBase, IconSource iconSource) {
        super(1);
        this.fragment = appFragmentBase;
        this.fontIcon = iconSource;
    }

    @Override
    public final Unit invoke(IconDrawableFactory.IconDrawableBuilder iconDrawableBuilder) {
        IconDrawableFactory.IconDrawableBuilder iconDrawableBuilder2 = iconDrawableBuilder;
        Intrinsics.checkNotNullParameter(iconDrawableBuilder2, "$this$builder");
        Context requireActivity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // Converts 24 dp to pixels, e.g. density 2.75 gives 66 px; the cast truncates rather than
        // rounds.
        iconDrawableBuilder2.size = (int) (requireActivity.getResources().getDisplayMetrics().density * 24.0f);
        iconDrawableBuilder2.color = (int) ColorPalette.current.colors.iconColor;
        ResourceManager resourceManager = ResourceManager.INSTANCE;
        IconSource iconSource = this.fontIcon;
        Context requireActivity2 = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
        Intrinsics.checkNotNullParameter(iconSource, "fontIcon");
        // The icon path is treated as absolute by prefixing a slash, so "data/icons/a.ttf" becomes
        // "/data/icons/a.ttf".
        File file = new File('/' + iconSource.value);
        // Only the existence check guards the file load; a present but unreadable font file still
        // reaches createFromFile.
        if (file.exists()) {
            Typeface createFromFile = Typeface.createFromFile(file);
            Intrinsics.checkNotNullExpressionValue(createFromFile, "{\n            Typeface.c…mFile(iconFile)\n        }");
            iconDrawableBuilder2.typeface = createFromFile;
        } else {
            // Fall back to the icon font bundled in the assets
            Typeface createFromAsset = Typeface.createFromAsset(requireActivity2.getAssets(), "fonts/ionicons.ttf");
            Intrinsics.checkNotNullExpressionValue(createFromAsset, "{\n            // Fallbac…ICON_FONT_FILE)\n        }");
            iconDrawableBuilder2.typeface = createFromAsset;
        }
        return Unit.INSTANCE;
    }
}
