/*
 * Describes how a screen appears. None is one shared instance meaning no transition, while
 * Animated gives the ModalTransition for showing and for dismissing plus a size that may be null.
 * Neither class overrides equals, so two Animated values with the same fields are unequal unless
 * they are the same instance.
 */
package navigation;

import android.util.Size;

import kotlin.jvm.internal.Intrinsics;

public abstract class ScreenTransition {
    public static final class None extends ScreenTransition {
        /**
         * The only instance the code creates; compare against it by identity.
         */
        public static final ScreenTransition.None INSTANCE = new ScreenTransition.None();
    }

    public static final class Animated extends ScreenTransition {
        public final ModalTransition showingFrom;
        public final ModalTransition dismissingTo;

        public final Size size;

        /**
         * Both directions are null-checked before they are stored;
         * size is not checked.
         */
        public Animated(ModalTransition showingFrom, ModalTransition dismissingTo, Size size) {
            Intrinsics.checkNotNullParameter(showingFrom, "showingFrom");
            Intrinsics.checkNotNullParameter(dismissingTo, "dismissingTo");
            this.showingFrom = showingFrom;
            this.dismissingTo = dismissingTo;
            this.size = size;
        }
    }
}
