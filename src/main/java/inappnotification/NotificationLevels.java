/*
 * Checks and names the integer levels 1 (info), 2 (warning) and 3 (error), where 0 means no level.
 */
package inappnotification;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for notification levels.
 */
public final class NotificationLevels {

	public static final LevelParser levelParser = new LevelParser();

	public static void checkLevel(int level, String parameter) {
		// 0 means no level
		if (level == 0) {
			// Passing a null value makes the Kotlin check throw with the parameter name, so level
			// 0 fails construction.
			Intrinsics.checkNotNullParameter(null, parameter);
		}
	}

	public static String levelName(int level) {
		if (level == 1) {
			return "INFO";
		}
		if (level == 2) {
			return "WARNING";
		}
		if (level == 3) {
			return "ERROR";
		}
		// Any level other than 1 to 3 prints as the text "null".
		return "null";
	}
}
