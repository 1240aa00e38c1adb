package inappnotification;

import android.annotation.SuppressLint;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Convert string representation of level to a notification level constant.
 */
public final class LevelParser {

	/**
	 * Convert string representation of level to a notification level constant.
	 *
	 * @param value Level string: "info", "warning" or "error".
	 * @return 1, 2 or 3 for "info", "warning" or "error", or 0 if no level matches.
	 */
	@SuppressLint("DefaultLocale")
	public final int parse(String value) {
		// Lowercasing follows the root locale, so keys match regardless of letter case in any
		// locale.
		Locale locale = Locale.ROOT;
		Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
		// A null value throws here before any matching.
		String s = value.toLowerCase(locale);
		Intrinsics.checkNotNullExpressionValue(s, "this as java.lang.String).toLowerCase(locale)");

		switch (s) {
			case "info":
				return 1;
			case "warning":
				return 2;
			case "error":
				return 3;
			default:
				// Any unknown string gives 0, which InAppNotification rejects, so callers must map
				// it to a real level.
				return 0;
		}
	}
}
