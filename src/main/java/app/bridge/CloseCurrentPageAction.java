/*
 * Deferred action that, when invoked, asks the host handler's activity to close only the current
 * page, hands it the stored url, and returns Unit.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseCurrentPageAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final String url;

    public CloseCurrentPageAction(WebMessageHandler host, String url) {
        super(0);
        this.host = host;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        host.getActivity().closeCurrentPage(url);
        return Unit.INSTANCE;
    }
}
