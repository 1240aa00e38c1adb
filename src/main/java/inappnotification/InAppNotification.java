package inappnotification;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data class that represents in-app notification.
 */
public final class InAppNotification {
	public final int level;
	public final String message;
	public final InAppNotificationAction action;

	/** The specific scope */
	public final InAppNotificationScope broadcastRange;

	/**
	 * Level 0 is rejected by checkLevel, and message is checked by checkNotNullParameter; action may be null.
	 */
	public InAppNotification(int level, String message, InAppNotificationAction action,
							 InAppNotificationScope broadcastRange) {
		NotificationLevels.checkLevel(level, "level");
		Intrinsics.checkNotNullParameter(message, "message");

		this.level = level;
		this.message = message;
		this.action = action;
		this.broadcastRange = broadcastRange;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof InAppNotification)) {
			return false;
		}
		InAppNotification that = (InAppNotification) other;
		if (level != that.level) {
			return false;
		}
		if (!Objects.equals(message, that.message)) {
			return false;
		}
		if (!Objects.equals(action, that.action)) {
			return false;
		}
		if (!Objects.equals(broadcastRange, that.broadcastRange)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The level is hashed as its ordinal (level - 1), not used raw.
		int result = level - 1;
		result = 31 * result + message.hashCode();
		// Only action is null-tolerant here, matching the constructor, which leaves it unchecked.
		result = 31 * result + (action == null ? 0 : action.hashCode());
		// broadcastRange is dereferenced, so a null scope throws here even though equals allows
		// it.
		result = 31 * result + broadcastRange.hashCode();
		return result;
	}

	@Override
	public String toString() {
		// An unknown level prints as the text "null" through levelName.
		return "InAppNotification(level=" + NotificationLevels.levelName(level) + ", message=" + message
			+ ", action=" + action + ", broadcastRange=" + broadcastRange + ')';
	}
}
