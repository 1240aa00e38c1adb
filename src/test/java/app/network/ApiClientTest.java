/*
 * Calls ApiClient.execute with a JsonGetRequest against a StubServer or a closed port and checks
 * the HttpResult. On success it carries the JSON body, and the request carries the shared default
 * headers and the encoded query; a 500 reply or a refused connection gives Failure. stop runs
 * after each test, ending any server and resetting ApiClient.defaultHeaders, which addHeaders
 * fills and which would otherwise carry into later tests.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        ApiClient.defaultHeaders = new LinkedHashMap<>();
    }

    @Test
    public void jsonGetCarriesQueryAndDefaultHeaders() throws Exception {
        // The handler runs on the server's thread, so it passes what it saw back through these
        // references, which the test reads after execute returns.
        AtomicReference<String> token = new AtomicReference<>(), query = new AtomicReference<>();
        server = StubServer.start().handle("/ui_config", ex -> {
            token.set(ex.getRequestHeaders().getFirst("X-Api-Token"));
            query.set(ex.getRequestURI().getRawQuery());
            StubServer.reply(ex, 200, "application/json", "{\"version\":\"1.2.0\"}");
        });
        ApiClient.INSTANCE.addHeaders(MapsKt.mapOf(new kotlin.Pair<>("X-Api-Token", "t0k")));
        Map<String, String> params = Collections.singletonMap("lang", "ja jp");
        // QueryEncoder turns each entry into text and the entries are joined with "&": "lang" with
        // "ja jp" becomes "lang=ja%20jp", with the space as %20.
        String q = CollectionsKt.joinToString(params.entrySet(), "&", "", "", -1, "...", QueryEncoder.INSTANCE);

        HttpResult result = ApiClient.INSTANCE.execute(server.baseUrl() + "ui_config?" + q,
                new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));

        assertEquals("1.2.0", ((HttpResult.Success) result).json.getString("version"));
        assertEquals("t0k", token.get());
        assertEquals("lang=ja%20jp", query.get());
    }

    @Test
    public void serverErrorAndRefusedConnectionBecomeFailures() throws Exception {
        server = StubServer.start().handle("/", ex -> StubServer.reply(ex, 500, "text/plain", "boom"));
        HttpResult error = ApiClient.INSTANCE.execute(server.baseUrl() + "x", new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
        // A 500 reply comes back as a Failure whose error code is the status, rather than as a
        // thrown exception.
        assertEquals(500, ((HttpResult.Failure) error).error.code);

        int port;
        // Port 0 lets the system pick a free port. The socket closes at the end of the block, so
        // nothing listens there and the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpResult refused = ApiClient.INSTANCE.execute("http://127.0.0.1:" + port + "/x", new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
        assertTrue(refused instanceof HttpResult.Failure);
    }
}
