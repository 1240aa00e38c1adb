/*
 * Turns NotificationData into a Constrained in-app notification and shows it on the main thread.
 * The message is title and content joined by a space when both exist, or whichever one exists; for
 * title "Saved" and no content it is "Saved". The "url" extra becomes an action that routes
 * through UrlRouter, and the provider lambdas supply the view, the default title and the sender.
 */
package inappnotification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import events.EventSender;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import url.routing.UrlRouter;

/**
 * Implementation of {@link NotificationProcessor} interface that shows notification data as an
 * in-app notification using {@link NotificationPresenter}, with an action that routes the "url"
 * extra through {@link UrlRouter}.
 */
public final class UrlNotificationProcessor implements NotificationProcessor {
	public final InAppNotificationActionInfoProvider provider;

	public final boolean enabled;

	public UrlNotificationProcessor(InAppNotificationActionInfoProvider provider) {
		this.provider = provider;
		// enabled is always false here, and process returns it, so ProcessorRegistry.dispatch goes
		// on to later processors even after this one has shown the notification.
		this.enabled = false;
	}

	@Override
	public boolean process(NotificationData data, Context context) {
		/**
		 * Extract url from extra payload.
		 */
		String url = null;
		{
			Object t = data.extra.get("url");
			if (t instanceof String) {
				url = (String) t;
			}
			if (url == null) {
				// A missing or non-String url becomes empty, which suppresses the action below.
				url = "";
			}
		}

		/**
		 * Extract action title from extra payload.
		 */
		String actionTitle = null;
		{
			Object t = data.extra.get("action_title");
			if (t instanceof String) {
				actionTitle = (String) t;
			}
			if (actionTitle == null) {
				// The fallback title is produced only when the extra is missing or not a String.
				actionTitle = provider.generateDefaultActionTitle.invoke();
			}
		}

		/**
		 * Map level from string value to level constants.
		 */
		int level = 0;
		{
			Object t = data.extra.get("level");
			String levelStr = null;
			if (t instanceof String) {
				levelStr = (String) t;
			}
			if (levelStr == null) {
				levelStr = "info";
			}
			level = NotificationLevels.levelParser.parse(levelStr);
			// An unrecognised string such as "debug" parses to 0 and is raised to info, since
			// InAppNotification rejects level 0.
			if (level == 0) {
				level = 1; // default INFO
			}
		}

		// Both lambdas run on the calling thread; a null view later fails the Constrained
		// constructor's null check.
		final View view = provider.provideAttachView.invoke();
		final EventSender sender = provider.provideEventSender.invoke();

		/**
		 * Construct and setup in-app notification action based on URL.
		 */
		InAppNotificationAction action = null;
		// Without a sender or a URL no action is attached, so the snackbar uses a timed length
		// instead of staying indefinitely.
		if (sender != null && url.length() > 0) {
			long color = 0xFF4CAF50L;
			action = new InAppNotificationAction(actionTitle, color, new SendUrlEvent(url, sender));
		}

		/**
		 * Show in-app notification using {@link NotificationPresenter}.
		 */
		final InAppNotification notification = new InAppNotification(level,
			(data.title == null ? "" : data.title) + (data.title == null || data.content == null ? "" : " ") + (data.content == null ? "" : data.content), action, new InAppNotificationScope.Constrained(view));
		Function0 show = new ShowNotification(notification);
		{
			// Views must be touched on the main thread, so a call from any other thread posts the
			// show step to the main looper.
			if (Looper.getMainLooper().isCurrentThread()) {
				show.invoke();
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(() -> show.invoke());
			}
		}
		// The result does not depend on whether a notification was shown.
		return this.enabled;
	}

	/**
	 * Deferred show step, so the same notification can run at once or be posted to the main
	 * looper.
	 */
	public static final class ShowNotification extends Lambda implements Function0 {
		public final InAppNotification notification;

		@Override
		public final Object invoke() {
			NotificationPresenter.show(notification);
			return Unit.INSTANCE;
		}

		public ShowNotification(InAppNotification notification) {
			super(0);
			this.notification = notification;
		}
	}

	/**
	 * Action callback that routes the captured URL through UrlRouter with the captured sender when
	 * the button is clicked.
	 */
	public final static class SendUrlEvent extends Lambda implements Function0 {
		public final EventSender sender;
		public final String url;

		@Override
		public final Object invoke() {
			UrlRouter.routeUrl(url, sender);
			return Unit.INSTANCE;
		}

		public SendUrlEvent(String url, EventSender sender) {
			super(0);
			this.url = url;
			this.sender = sender;
		}
	}

}
