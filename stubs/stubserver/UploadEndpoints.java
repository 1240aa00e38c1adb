package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the program's image upload endpoint (part of the StubServer stand-in; a page names it as
 * "uploading-url"): POST /uploads with multipart/form-data stores each file part and answers the last one's file name,
 * size and URL; GET that URL (/uploads/<n>) gives the stored bytes back.
 */
public final class UploadEndpoints {
    /** One stored file part, with the X-Api-Token the request carried (null when none). */
    public static final class Upload {
        public final String name, filename, contentType, apiToken;
        public final byte[] data;

        Upload(String name, String filename, String contentType, String apiToken, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.apiToken = apiToken;
            this.data = data;
        }
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private String baseUrl;

    public UploadEndpoints register(StubServer server) {
        baseUrl = server.baseUrl();
        server.handle("/uploads", this::serve);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            String path = exchange.getRequestURI().getPath();
            int n = path.matches("/uploads/\\d+") ? Integer.parseInt(path.substring(9)) : -1;
            if (n < 0 || n >= uploads.size()) {
                StubServer.reply(exchange, 404, "text/plain", "");
                return;
            }
            Upload upload = uploads.get(n);
            exchange.getResponseHeaders().set("Content-Type", upload.contentType);
            exchange.sendResponseHeaders(200, upload.data.length == 0 ? -1 : upload.data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(upload.data);
            }
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || !type.startsWith("multipart/form-data") || at < 0) {
            StubServer.reply(exchange, 400, "text/plain", "");
            return;
        }
        // ISO-8859-1 keeps every byte as one char, so the file data survives the split.
        String body = new String(StubServer.bytes(exchange), StandardCharsets.ISO_8859_1);
        String token = exchange.getRequestHeaders().getFirst("X-Api-Token");
        JSONObject answer = null;
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || end < 0 || !part.endsWith("\r\n")) {
                continue; // the text before the first delimiter and the closing "--"
            }
            String headers = part.substring(2, end);
            byte[] data = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Upload upload = new Upload(header(headers, " name=\"([^\"]*)\""), header(headers, "filename=\"([^\"]*)\""),
                    header(headers, "Content-Type: (.*)"), token, data);
            uploads.add(upload);
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("name", upload.filename);
            stored.put("size", data.length);
            stored.put("url", baseUrl + "uploads/" + (uploads.size() - 1));
            answer = new JSONObject(stored);
        }
        if (answer == null) {
            StubServer.reply(exchange, 400, "text/plain", "");
        } else {
            StubServer.reply(exchange, 200, "application/json", answer.toString());
        }
    }

    private static String header(String headers, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
