/*
 * Displays an InAppNotification according to its scope: Global shows a toast, and Constrained
 * shows a snackbar in the given view, with an optional action button. A scope that is neither
 * shows nothing.
 */
package inappnotification;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPresenter {

	/**
	 * Show notification depends on scope of notification.
	 *
	 * @param notification Notification that will display
	 */
	public final static void show(InAppNotification notification) {
		Intrinsics.checkNotNullParameter(notification, "notification");
		InAppNotificationScope scope = notification.broadcastRange;
		if (scope instanceof InAppNotificationScope.Global) {
			// level - 1 == 2 holds only for level 3 (error), so errors get a long toast and other
			// levels a short one.
			Toast.makeText(((InAppNotificationScope.Global) scope).context, notification.message,
				(notification.level - 1) == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
			.show();
		} else if (scope instanceof InAppNotificationScope.Constrained) {
			View container = ((InAppNotificationScope.Constrained) scope).container;
			// With an action the snackbar stays until dismissed; otherwise level 3 gets
			// LENGTH_LONG and levels 1 and 2 get LENGTH_SHORT.
			Snackbar snackbar = Snackbar.make(
				container,
				notification.message,
				notification.action != null ? Snackbar.LENGTH_INDEFINITE : ((notification.level - 1) == 2 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT)
			);
			InAppNotificationAction actionData = notification.action;
			if (actionData != null) {
				String title = actionData.title;
				View.OnClickListener clickListener = v -> notification.action.run.invoke();
				// An empty title hides the action button; a click runs the action and dismisses the
				// snackbar.
				snackbar.setAction(title, clickListener);
				// Narrowing to int keeps the low 32 bits, so 0xFF4CAF50L becomes the ARGB int
				// 0xFF4CAF50, which is negative as a signed int.
				int color = (int) notification.action.titleColorValue;
				snackbar.setActionTextColor(color);
			}
			snackbar.show();
		}
	}
}
