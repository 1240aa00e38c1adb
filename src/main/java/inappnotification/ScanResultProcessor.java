package inappnotification;

import android.content.Context;

/**
 * The notification processor that OneQRCoreActivity registers beside {@link UrlNotificationProcessor}. Nothing in
 * the program tells what it does with notification data beyond that, so it takes none and leaves each to the other
 * processors.
 */
public final class ScanResultProcessor implements NotificationProcessor {
	@Override
	public boolean process(NotificationData data, Context context) {
		return false;
	}
}
