/*
 * Holds the title, title colour and click callback of a notification's action button, with value
 * equality over all three fields. NotificationPresenter reads these fields to set up a snackbar
 * action, and only title is null-checked when an action is built.
 */
package inappnotification;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Data class that represents an action of in-app notification.
 */
public final class InAppNotificationAction {

	public final String title;

	/**
	 * Color of the title, used as an ARGB color int.
	 */
	public final long titleColorValue;

	public final Function0<Unit> run;

	public InAppNotificationAction(String title, long titleColorValue, Function0<Unit> run) {
		Intrinsics.checkNotNullParameter(title, "title");

		this.title = title;
		this.titleColorValue = titleColorValue;
		this.run = run;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof InAppNotificationAction)) {
			return false;
		}
		InAppNotificationAction that = (InAppNotificationAction) other;
		if (!Objects.equals(title, that.title)) {
			return false;
		}
		if (titleColorValue != that.titleColorValue) {
			return false;
		}
		// Callbacks are compared with Objects.equals, so two separately built callbacks match only
		// if their class defines equality.
		if (!Objects.equals(run, that.run)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = title.hashCode();
		// Folds the 64-bit colour into an int by XORing its high and low halves; for 0xFF4CAF50L
		// the high half is 0, so this term is 0xFF4CAF50 read as an int.
		result = 31 * result + (int) (titleColorValue ^ (titleColorValue >>> 32));
		result = 31 * result + run.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "InAppNotificationAction(title=" + title + ", titleColorValue=" + titleColorValue
			+ ", run=" + run + ')';
	}
}
