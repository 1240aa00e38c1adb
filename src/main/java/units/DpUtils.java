package units;

import android.content.Context;
import android.util.TypedValue;

public final class DpUtils {
    private DpUtils() {
    }

    /** dp to pixels at the display's density (16dp at density 2.625 is 42.0). */
    public static float dpToPx(float dp, Context context) {
        // The result is not rounded; callers that need whole pixels must round or truncate it.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
