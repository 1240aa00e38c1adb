package palette;

import app.style.BottomBarColors;

import theme.ThemeColor;

/**
 * The program's colours (ARGB): the default palette and the current one, which the program's start may replace.
 * Pages read the background, toolbars the theme colour, font icons the icon colour, pull-to-refresh the seed colour,
 * the bottom bar its own group.
 */
public final class ColorPalette {
    /**
     * Each colour is an ARGB long. 0xFF2E9E4F is alpha FF (opaque), red 2E, green 9E, blue 4F.
     */
    public static final ColorPalette DEFAULT = new ColorPalette(
            new Colors(0xFFFFFFFFL, 0xFF2E9E4FL, 0xFF424242L, 0xFF2E9E4FL),
            new ThemeColor(0xFFFFFFFFL, 0xFF212121L),
            new Scheme(0xFF2E9E4FL),
            new BottomBarColors(0xFFFFFFFFL, 0xFFE53935L, 0xFF9E9E9EL, 0xFF2E9E4FL));
    /**
     * Readers see DEFAULT until the start assigns another palette.
     */
    public static ColorPalette current = DEFAULT;

    public final Colors colors;
    public final ThemeColor themeColor;
    public final Scheme scheme;
    public final BottomBarColors bottomBar;

    public ColorPalette(Colors colors, ThemeColor themeColor, Scheme scheme, BottomBarColors bottomBar) {
        this.colors = colors;
        this.themeColor = themeColor;
        this.scheme = scheme;
        this.bottomBar = bottomBar;
    }

    public static final class Colors {
        public final long background;
        public final long brightGreen;
        public final long iconColor;
        /** The title of an in-app notification's button. */
        public final long notificationAction;

        public Colors(long background, long brightGreen, long iconColor, long notificationAction) {
            this.background = background;
            this.brightGreen = brightGreen;
            this.iconColor = iconColor;
            this.notificationAction = notificationAction;
        }
    }

    public static final class Scheme {
        public final long seedColor;

        public Scheme(long seedColor) {
            this.seedColor = seedColor;
        }
    }
}
