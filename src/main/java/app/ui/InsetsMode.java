/*
 * A closed set of two ways to apply insets: Exclusive, a stateless singleton, and Inclusive, a
 * value type whose identity is its stretchesSelf flag.
 */
package app.ui;

public abstract class InsetsMode {
    public static final class Exclusive extends InsetsMode {
        public static final Exclusive INSTANCE = new Exclusive();
    }

    public static final class Inclusive extends InsetsMode {
        /**
         * When true, SystemInsetsListener also grows the target's layout width or height by each
         * applied inset, not only its padding.
         */
        public final boolean stretchesSelf;

        public Inclusive(boolean stretchesSelf) {
            this.stretchesSelf = stretchesSelf;
        }

        @Override
        public final String toString() {
            return "Inclusive(stretchesSelf=" + stretchesSelf + ")";
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return obj instanceof Inclusive && stretchesSelf == ((Inclusive) obj).stretchesSelf;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Two hash values are enough because equals compares only stretchesSelf.
            return stretchesSelf ? 1 : 0;
        }
    }
}
