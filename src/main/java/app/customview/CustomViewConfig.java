package app.customview;

import android.view.View;
import android.widget.RelativeLayout;

/** The program's own view laid over a web page that could not load while offline (AppConfig.customViewFactory). */
public final class CustomViewConfig {
    /**
     * Only a namespace for Holder and Factory.
     */
    private CustomViewConfig() {
    }

    /** Where the view goes: the page's wrapper layout. */
    public static final class Holder {
        public final RelativeLayout container;

        public Holder(RelativeLayout container) {
            this.container = container;
        }
    }

    public interface Factory {
        /**
         * Given the page's wrapper layout, which the new view is placed over.
         */
        View create(Holder holder);
    }
}
