/*
 * Deferred action that tells the container's web view the page is ready and then logs completion
 * under the host's log tag. The log line is written only after notifyPageReady returns without
 * throwing.
 */
package app.bridge;

import kotlin.Unit;
import jp.alverex.android.espwebui.EleWebViewContainer;
import logging.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PageReadyAction extends Lambda implements Function0 {

    public final EleWebViewContainer container;
    public final WebMessageHandler host;

    public PageReadyAction(EleWebViewContainer container, WebMessageHandler host) {
        super(0);
        this.container = container;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        container.getWebView().notifyPageReady();
        Logger.log(host.logTag, "handlePageReadyEvent(): done.", 0, false, 12);
        return Unit.INSTANCE;
    }
}
