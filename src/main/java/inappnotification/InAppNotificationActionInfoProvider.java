/*
 * Bundles three lambdas that UrlNotificationProcessor calls each time it handles data: one for the
 * view the snackbar attaches to, one for a fallback action title and one for the event sender that
 * routes the URL. The lambdas are stored as given and invoked on demand, so each notification sees
 * their current results rather than values captured at construction.
 */
package inappnotification;

import android.view.View;

import events.EventSender;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Provider of information to setup {@link InAppNotificationAction}
 *
 * @param provideAttachView Lambda that provides the view for attaching in-app notification.
 * @param generateDefaultActionTitle Lambda that provides default title for the action.
 * @param provideEventSender Lambda that provides event sender for sending events.
 */
public final class InAppNotificationActionInfoProvider {

	public final Function0<View> provideAttachView;

	public final Function0<String> generateDefaultActionTitle;

	public final Function0<EventSender> provideEventSender;

	public InAppNotificationActionInfoProvider(
		Function0<? extends View> provideAttachView,
		Function0<String> generateDefaultActionTitle,
		Function0<? extends EventSender> provideEventSender
	) {
		// Only the title lambda is null-checked here; the view and sender lambdas are stored
		// without a check.
		Intrinsics.checkNotNullParameter(generateDefaultActionTitle, "generateDefaultActionTitle");

		// Narrowing Function0<? extends View> to Function0<View> only changes the static type: a
		// lambda yielding a View subtype still yields a View when read.
		this.provideAttachView = (Function0<View>) provideAttachView;
		this.generateDefaultActionTitle = generateDefaultActionTitle;
		this.provideEventSender = (Function0<EventSender>) provideEventSender;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof InAppNotificationActionInfoProvider)) {
			return false;
		}
		InAppNotificationActionInfoProvider that = (InAppNotificationActionInfoProvider) other;
		// Lambdas are compared with Objects.equals, so two providers are equal only when each pair
		// of lambdas is equal under its own class's equals.
		if (!Objects.equals(provideAttachView, that.provideAttachView)) {
			return false;
		}
		if (!Objects.equals(generateDefaultActionTitle, that.generateDefaultActionTitle)) {
			return false;
		}
		if (!Objects.equals(provideEventSender, that.provideEventSender)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = provideAttachView.hashCode();
		result = 31 * result + generateDefaultActionTitle.hashCode();
		result = 31 * result + provideEventSender.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "InAppNotificationActionInfoProvider(provideAttachView=" + provideAttachView
				+ ", generateDefaultActionTitle=" + generateDefaultActionTitle
				+ ", provideEventSender=" + provideEventSender + ')';
	}
}
