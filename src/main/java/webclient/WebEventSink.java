package webclient;

import events.EventSender;

/** What WebClient reports to (EleWebView): page start, finish and error, and the sender the page's URLs go out with. */
public interface WebEventSink {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(WebError error);

    /**
     * WebClient reads this again for each routed URL, not once.
     */
    EventSender getEventSender();
}
