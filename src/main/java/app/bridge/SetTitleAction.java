/*
 * Deferred Unit-returning action run against the host handler. It holds the title fixed at
 * construction and applies it each time it is invoked.
 */
package app.bridge;

import app.bottombar.WebViewFragmentBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the title as the host fragment's page title.
 */
public final class SetTitleAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final String title;

    public SetTitleAction(WebMessageHandler host, String title) {
        super(0);
        this.host = host;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        WebViewFragmentBase webFragment = host.getHostFragment();
        // When the handler has no host fragment, the title is dropped without logging or error.
        if (webFragment != null) {
            webFragment.setPageTitle(title);
        }
        return Unit.INSTANCE;
    }
}
