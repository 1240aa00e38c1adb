package inappnotification;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data class that represents scope in which the in-app messages broadcast.
 */
public abstract class InAppNotificationScope {

	/**
	 * Notification is displayed within provided view.
	 *
	 * @param container View bounds of which will limit container for in-app notification.
	 */
	public static final class Constrained extends InAppNotificationScope {
		public final View container;

		public Constrained(View container) {
			Intrinsics.checkNotNullParameter(container, "container");

			this.container = container;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof Constrained)) {
				return false;
			}
			Constrained that = (Constrained) other;
			if (!Objects.equals(container, that.container)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Equality and hash follow the container View itself, usually its identity.
			return container.hashCode();
		}

		@Override
		public String toString() {
			return "Constrained(container=" + container + ')';
		}
	}

	/**
	 * Notification is globally displayed as a toast.
	 */
	public static final class Global extends InAppNotificationScope {
		public final Context context;

		public Global(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");

			this.context = context;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof Global)) {
				return false;
			}
			Global that = (Global) other;
			if (!Objects.equals(context, that.context)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return context.hashCode();
		}

		@Override
		public String toString() {
			return "Global(context=" + context + ')';
		}
	}
}
