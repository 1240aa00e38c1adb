package inappnotification;

import android.util.Size;

import d0.u0_2;

import java.util.List;

import p6.b_2;

/**
 * Helpers for notification levels and image output configuration options.
 */
public final class NotificationLevels {

	public static final LevelParser levelParser = new LevelParser();

	public static void checkLevel(int level, String parameter) {
		// 0 means no level
		if (level == 0) {
			NullPointerException e = new NullPointerException(b_2.v(parameter));
			// Passes the exception and the b_2 class name to b_2.I before it is thrown.
			b_2.I(e, b_2.class.getName());
			throw e;
		}
	}

	public static int getLevel(u0_2 $this$level) {
		// Gives -1 when the option is absent.
		return (Integer) $this$level.f(u0_2.g, -1);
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
		// Anything outside 1 to 3 maps to "null".
		return "null";
	}
	public static Size getTargetResolution(u0_2 $this$targetResolution) {
		return ((Size) $this$targetResolution.f(u0_2.i, (Size) null));
	}

	public static Size getDefaultResolution(u0_2 $this$defaultResolution) {
		return ((Size) $this$defaultResolution.f(u0_2.j, (Size) null));
	}

	public static int getRotation(u0_2 $this$rotation) {
		// No default is given, unlike the other getters; check with hasRotation first.
		return (Integer) $this$rotation.a(u0_2.e);
	}

	public static Size getMaxResolution(u0_2 $this$maxResolution) {
		return ((Size) $this$maxResolution.f(u0_2.h, (Size) null));
	}

	public static List getSupportedResolutions(u0_2 $this$supportedResolutions) {
		return ((List) $this$supportedResolutions.f(u0_2.k, (List) null));
	}

	public static int getStreamType(u0_2 $this$streamType) {
		// Gives 0 when the option is absent.
		return (Integer) $this$streamType.f(u0_2.f, 0);
	}

	public static boolean hasRotation(u0_2 $this$hasRotation$iv) {
		return $this$hasRotation$iv.c(u0_2.e);
	}
}
