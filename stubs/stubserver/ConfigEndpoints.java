package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the program's config server (part of the StubServer stand-in): GET /config/<name> answers the config
 * stored under that path, whose "version" tells the program whether it is newer than its own copy; 404 when none is
 * stored.
 */
public final class ConfigEndpoints {
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    public ConfigEndpoints register(StubServer server) {
        server.handle("/config/", this::serve);
        return this;
    }

    /** Stores a config under its path (e.g. "/config/ui_rules.json") with the given version. */
    public ConfigEndpoints store(String path, String version, JSONObject config) throws Exception {
        configs.put(path, new JSONObject(config.toString()).put("version", version));
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject config = configs.get(path);
        if (!"GET".equals(exchange.getRequestMethod()) || config == null) {
            StubServer.reply(exchange, 404, "text/plain", "");
        } else {
            StubServer.reply(exchange, 200, "application/json", config.toString());
        }
    }
}
