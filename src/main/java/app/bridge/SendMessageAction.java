package app.bridge;

import app.bottombar.WebViewFragmentBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Despite the field name, the message is set as the host fragment's page title.
 */
public final class SendMessageAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final String message;

    public SendMessageAction(WebMessageHandler host, String message) {
        super(0);
        this.host = host;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        WebViewFragmentBase webFragment = host.getHostFragment();
        // If there is no host fragment, nothing happens.
        if (webFragment != null) {
            webFragment.setPageTitle(message);
        }
        return Unit.INSTANCE;
    }
}
