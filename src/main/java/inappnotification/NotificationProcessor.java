package inappnotification;

import android.content.Context;

/**
 * Processor of notification data.
 */
public interface NotificationProcessor {
	/**
	 * Process notification data.
	 *
	 * @param data The notification data
	 * @param context Context used by processor
	 */
	boolean process(NotificationData data, Context context);
}
