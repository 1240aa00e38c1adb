/*
 * Carries a notification's optional title and content plus a map of extra values, with value
 * equality over all three. UrlNotificationProcessor reads the keys "url", "action_title" and
 * "level" from extra, and a value under those keys that is not a String is ignored.
 */
package inappnotification;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generalized structure that represents a notification.
 */
public final class NotificationData {
	public final String title;
	public final String content;
	public final Map<String, Object> extra;

	public NotificationData(String title, String content, Map<String, ? extends Object> extra) {
		Intrinsics.checkNotNullParameter(extra, "extra");

		this.title = title;
		this.content = content;
		// The cast changes only the static type, so the same map object the caller passed is
		// stored and later changes to it show through.
		this.extra = (Map<String, Object>) extra;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NotificationData)) {
			return false;
		}
		NotificationData that = (NotificationData) other;
		if (!Objects.equals(title, that.title)) {
			return false;
		}
		if (!Objects.equals(content, that.content)) {
			return false;
		}
		// Map equality compares entries, so two instances with equal title and content but
		// differently built maps holding the same pairs are equal.
		if (!Objects.equals(extra, that.extra)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// A null title or content hashes as 0.
		int result = title == null ? 0 : title.hashCode();
		result = 31 * result + (content == null ? 0 : content.hashCode());
		result = 31 * result + extra.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "NotificationData(title=" + title + ", content=" + content + ", extra=" + extra + ')';
	}
}
