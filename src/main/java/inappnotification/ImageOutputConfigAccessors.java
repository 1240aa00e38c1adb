/*
 * Static getters over a u0_2 value: each passes one of u0_2's key constants to its method f, a or
 * c and casts the answer to int, Size, List or boolean. getRotation and hasRotation use the same
 * key, e.
 */
package inappnotification;

import android.util.Size;

import d0.u0_2;

import java.util.List;

/**
 * CameraX image-output-config accessors that sat in NotificationLevels; nothing in the program calls them, and the
 * file is not built.
 */
public final class ImageOutputConfigAccessors {

	/**
	 * The Integer result is unboxed, so a null answer would throw NullPointerException; the same
	 * holds for getRotation and getStreamType.
	 */
	public static int getLevel(u0_2 $this$level) {
		return (Integer) $this$level.f(u0_2.g, -1);
	}

	public static Size getTargetResolution(u0_2 $this$targetResolution) {
		return ((Size) $this$targetResolution.f(u0_2.i, (Size) null));
	}

	public static Size getDefaultResolution(u0_2 $this$defaultResolution) {
		return ((Size) $this$defaultResolution.f(u0_2.j, (Size) null));
	}

	public static int getRotation(u0_2 $this$rotation) {
		return (Integer) $this$rotation.a(u0_2.e);
	}

	public static Size getMaxResolution(u0_2 $this$maxResolution) {
		return ((Size) $this$maxResolution.f(u0_2.h, (Size) null));
	}

	public static List getSupportedResolutions(u0_2 $this$supportedResolutions) {
		return ((List) $this$supportedResolutions.f(u0_2.k, (List) null));
	}

	public static int getStreamType(u0_2 $this$streamType) {
		return (Integer) $this$streamType.f(u0_2.f, 0);
	}

	public static boolean hasRotation(u0_2 $this$hasRotation$iv) {
		return $this$hasRotation$iv.c(u0_2.e);
	}
}
