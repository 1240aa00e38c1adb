/*
 * Models a toolbar action as either the shared Disabled instance or an Enabled value holding an
 * icon drawable resource id and a click callback. Enabled compares and hashes by both fields, so
 * equality between two actions also depends on the handler's own equals.
 */
package app.uiconfig;

/**
 * ツールバーアクションを表現する抽象クラス。
 */
public abstract class ToolbarAction {

    /**
     * アクションが無効である状態を表現する。
     */
    public static final class Disabled extends ToolbarAction {
        public static final Disabled INSTANCE = new Disabled();
    }

    /**
     * アクションが有効である状態を表現する。
     */
    public static final class Enabled extends ToolbarAction {
        public final int iconDrawableResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> clickHandler;

        public Enabled(int iconDrawableResId, kotlin.jvm.functions.Function0<kotlin.Unit> clickHandler) {
            this.iconDrawableResId = iconDrawableResId;
            this.clickHandler = clickHandler;
        }

        @Override
        public final String toString() {
            return "Enabled(iconDrawableResId=" + iconDrawableResId +
                    ", clickHandler=" + clickHandler +
                    ')';
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ToolbarAction.Enabled)) return false;

            ToolbarAction.Enabled enabled = (ToolbarAction.Enabled)o;

            if (iconDrawableResId != enabled.iconDrawableResId) return false;
            // areEqual is a null-safe equals, so two null handlers count as equal.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(clickHandler, enabled.clickHandler)) return false;

            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the fields as 31 times the id plus the handler's hash, with 0 for a null
            // handler. For example, id 5 and a null handler give 155.
            int result = iconDrawableResId;
            result = 31 * result + (clickHandler == null ? 0 : clickHandler.hashCode());
            return result;
        }
    }
}
