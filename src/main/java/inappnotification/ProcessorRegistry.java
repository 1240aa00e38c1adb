package inappnotification;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registry of notification processors.
 */
public final class ProcessorRegistry {
	/**
	 * Shared instance, but the list below is static, so every instance uses the same registry.
	 */
	public static final ProcessorRegistry INSTANCE = new ProcessorRegistry();

	// Weak references to the registered processors.
	public final static ArrayList processors = new ArrayList();

	/**
	 * Register provided processor.
	 * @param processor Processor to register.
	 */
	public final void register(NotificationProcessor processor) {
		Intrinsics.checkNotNullParameter(processor, "processor");

		// The search compares by identity against each reference's current target.
		Iterator iterator = processors.iterator();
		Object found;
		do {
			if (!iterator.hasNext()) {
				found = null;
				break;
			}
			found = iterator.next();
		} while (((WeakReference) found).get() != processor);
		if (found == null) {
			// not registered yet
			processors.add(0, new WeakReference(processor));
		} else {
			// Registering the same processor twice only logs.
			Log.d("i", Intrinsics.stringPlus("registerProcessor(): already registered: ", processor));
		}
	}

	/**
	 * Unregister provided processor.
	 * @param processor Processor to unregister.
	 */
	public final void unregister(NotificationProcessor processor) {
		Intrinsics.checkNotNullParameter(processor, "processor");

		Iterator iterator = processors.iterator();
		int index = 0;
		do {
			if (!iterator.hasNext()) {
				index = -1;
				break;
			}
			WeakReference weak = (WeakReference) iterator.next();
			if (weak.get() == processor) {
				break;
			}
			index++;
		} while (true);
		if (index == -1) {
			Log.d(
				"i",
				Intrinsics.stringPlus("unregisterProcessor(): no such processor: ", processor)
			);
		} else {
			// Removes only the first matching entry.
			processors.remove(index);
		}
	}

	/**
	 * Hand notification data to the registered processors in the list's order (the newest first, as register
	 * adds at the front) until one takes it.
	 * @param data Notification data to process.
	 * @param context Context handed to the processors.
	 * @return Whether a processor took the data.
	 */
	public final boolean dispatch(NotificationData data, Context context) {
		Intrinsics.checkNotNullParameter(data, "data");

		for (Object weak : processors) {
			NotificationProcessor processor = (NotificationProcessor) ((WeakReference) weak).get();
			if (processor != null && processor.process(data, context)) {
				return true;
			}
		}
		return false;
	}
}
