/*
 * Deferred action that, when invoked, asks the host handler's activity to close all pages, passes
 * the stored url along, and returns Unit.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseAllPagesAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final String url;

    public CloseAllPagesAction(WebMessageHandler host, String url) {
        super(0);
        this.host = host;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        host.getActivity().closeAllPages(url);
        return Unit.INSTANCE;
    }
}
