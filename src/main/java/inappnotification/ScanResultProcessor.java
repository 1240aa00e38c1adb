package inappnotification;

import android.content.Context;

/**
 * The notification processor that OneQRCoreActivity registers beside {@link UrlNotificationProcessor}: it takes no
 * notification data and leaves each to the other processors.
 */
public final class ScanResultProcessor implements NotificationProcessor {
	@Override
	public boolean process(NotificationData data, Context context) {
		// Returns false for any input, so every notification goes on to the other processors.
		return false;
	}
}
