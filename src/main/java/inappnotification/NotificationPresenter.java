package inappnotification;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import p6.b_2;

import w.g0_2;

import bc.g_2;

public final class NotificationPresenter {

	/**
	 * Show notification depends on scope of notification.
	 *
	 * @param notification Notification that will display
	 */
	public final static void show(InAppNotification notification) {
		b_2.p(notification, "notification");
		InAppNotificationScope scope = notification.broadcastRange;
		if (scope instanceof InAppNotificationScope.Global) {
			// A Toast is created with a null Context here.
			Toast.makeText(null, notification.message,
				g0_2.c(notification.level) == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
			.show();
		} else if (scope instanceof InAppNotificationScope.Constrained) {
			View container = ((InAppNotificationScope.Constrained) scope).container;
			Snackbar snackbar = Snackbar.make(
				container,
				notification.message,
				notification.action != null ? Snackbar.LENGTH_INDEFINITE : (g0_2.c(notification.level) == 2 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT)
			);
			InAppNotificationAction actionData = notification.action;
			if (actionData != null) {
				String title = actionData.title;
				eg.a_2 clickListener = new eg.a_2(notification, 1);
				// Takes the action button from the first child of the snackbar content view.
				Button actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
				if (!TextUtils.isEmpty(title)) {
					// snackbar.r is true only while a titled action is shown, and false when the
					// title is empty.
					snackbar.r = true;
					actionView.setVisibility(View.VISIBLE);
					actionView.setText(title);
					actionView.setOnClickListener(new g_2(snackbar, clickListener));
				} else {
					actionView.setVisibility(View.GONE);
					actionView.setOnClickListener(null);
					snackbar.r = false;
				}
				// Narrowing keeps the low 32 bits, the ARGB int.
				int color = (int) notification.action.titleColorValue;
				((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView()
				.setTextColor(color);
			}
			// Nothing is shown for a scope that is neither Global nor Constrained.
			snackbar.l();
		}
	}
}
