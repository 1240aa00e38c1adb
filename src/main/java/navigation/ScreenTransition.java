package navigation;

import android.util.Size;

import inappnotification.NotificationLevels;

/**
 * Only None and Animated extend this type.
 */
public abstract class ScreenTransition {
    public static final class None extends ScreenTransition {
        /**
         * Shared singleton; transitions with no animation use this instance.
         */
        public static final ScreenTransition.None INSTANCE = new ScreenTransition.None();
    }

    public static final class Animated extends ScreenTransition {
        public final int showingFrom;
        public final int dismissingTo;

        public final Size size;

        /**
         * Both directions are checked by NotificationLevels.checkLevel before they are stored;
         * size is not checked.
         */
        public Animated(int showingFrom, int dismissingTo, Size size) {
            NotificationLevels.checkLevel(showingFrom, "showingFrom");
            NotificationLevels.checkLevel(dismissingTo, "dismissingTo");
            this.showingFrom = showingFrom;
            this.dismissingTo = dismissingTo;
            this.size = size;
        }
    }
}
