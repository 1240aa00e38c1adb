package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the program's unread count endpoint (part of the StubServer stand-in): GET /notifications/unread.json
 * (the setting config_unread_path) answers {"count": n} with the count it keeps, which a test sets.
 */
public final class UnreadEndpoints {
    public volatile int count;

    public UnreadEndpoints register(StubServer server) {
        server.handle("/notifications/unread.json", this::serve);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        StubServer.reply(exchange, 200, "application/json", "{\"count\":" + count + "}");
    }
}
