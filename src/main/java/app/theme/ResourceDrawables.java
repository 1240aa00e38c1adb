package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** Drawables of the program's resources, by name. */
public final class ResourceDrawables {
    /** The drawable resource of that name, or null when there is none. */
    public static Drawable loadDrawable(Resources resources, String name, Context context) {
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when there is no such drawable, and that case returns null
        // instead of looking up id 0.
        return id == 0 ? null : ResourcesCompat.getDrawable(resources, id, context.getTheme());
    }
}
