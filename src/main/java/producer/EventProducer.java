package producer;

import java.util.Map;

/** Sends an event (name and parameters) to a web page; EleWebView runs it as JS in the page. */
public interface EventProducer {
    void dispatch(String name, Map<String, ? extends Object> params);
}
