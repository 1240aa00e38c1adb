/*
 * Kotlin function object given to an icon drawable factory; invoke fills the builder's size,
 * colour and typeface in place. The typeface comes from a font file at an absolute path built from
 * the icon source's value. When no such file exists, it comes from the ionicons font bundled in
 * assets.
 */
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

/**
 * Builder callback that sizes, colours and picks the typeface for a bottom-bar icon drawable; the
 * fragment must be attached, since context throws otherwise.
 */
public final class IconFontConfigurer extends Lambda<Unit> implements Function1<IconDrawableFactory.IconDrawableBuilder, Unit> {
    public final AppFragmentBase fragment;
    public final IconSource fontIcon;

    public IconFontConfigurer(AppFragmentBase fragment, IconSource fontIcon) {
        super(1);
        this.fragment = fragment;
        this.fontIcon = fontIcon;
    }

    @Override
    public final Unit invoke(IconDrawableFactory.IconDrawableBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$builder");
        Context context = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(context, "requireActivity()");
        // 24 dp converted to pixels and truncated by the int cast: density 2.75 gives 66, and
        // density 1.5 gives 36.
        builder.size = (int) (context.getResources().getDisplayMetrics().density * 24.0f);
        // The colour is read from the palette current when the builder runs, narrowed to an int.
        builder.color = (int) ColorPalette.current.colors.iconColor;
        IconSource iconSource = this.fontIcon;
        Context assetContext = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(assetContext, "requireActivity()");
        Intrinsics.checkNotNullParameter(iconSource, "fontIcon");
        // The value is treated as a path from the filesystem root: value data/x/font.ttf becomes
        // /data/x/font.ttf.
        File file = new File('/' + iconSource.value);
        if (file.exists()) {
            Typeface fileTypeface = Typeface.createFromFile(file);
            Intrinsics.checkNotNullExpressionValue(fileTypeface, "{\n            Typeface.c…mFile(iconFile)\n        }");
            builder.typeface = fileTypeface;
        } else {
            // Fall back to the icon font bundled in the assets
            Typeface assetTypeface = Typeface.createFromAsset(assetContext.getAssets(), "fonts/ionicons.ttf");
            Intrinsics.checkNotNullExpressionValue(assetTypeface, "{\n            // Fallbac…ICON_FONT_FILE)\n        }");
            builder.typeface = assetTypeface;
        }
        // Returns Unit because the builder is mutated in place rather than replaced.
        return Unit.INSTANCE;
    }
}
