package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the payment SDK's server (part of the StubServer stand-in): one app (appId, API key in "X-Api-Key")
 * with its provider config, charges and sources whose status is "pending" for a set number of polls and then
 * "succeeded", charge captures, stored SDK reports, the payment-methods info, and checkout codes: the checkout (for
 * its origin only), the app's code setting and the charges created for a code's checkout.
 * Also the card page (card-page/{chargeId}: tokenises the card the app's "dalnenorAndroid" object gives and reports
 * the token) and the 3-D Secure page (3ds-page/{chargeId}: reports a 3-D Secure id once the user authenticates).
 * The provider config goes out as ConfigManager reads it: a 6-character key suffix followed by the base64 of the
 * config JSON encrypted with AES/CTR/NoPadding (zero IV) under the key "<KEY_PART>" + suffix. The checkout's payload
 * and the code setting go out the same way under payloadKey + suffix.
 */
public final class PaymentEndpoints {
    private static final String KEY_PREFIX = "<KEY_PART>";

    private final String appId;
    private final String apiKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Payment> charges = new LinkedHashMap<>();
    private final Map<String, Payment> sources = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, JSONObject> cardTokens = new LinkedHashMap<>();
    private final Map<String, String> threeDSecureIds = new LinkedHashMap<>();
    private JSONObject providerConfig = new JSONObject();
    private String providerPayload;
    private JSONObject paymentMethodInfo = new JSONObject();
    private final Map<String, JSONObject> checkouts = new LinkedHashMap<>();
    private final Map<String, String> checkoutOrigins = new LinkedHashMap<>();
    private JSONObject codeSetting = new JSONObject();
    /** The key prefix of checkout payloads: the program's setting ErrorFactory.PAYLOAD_KEY, which must be the same. */
    public volatile String payloadKey = KEY_PREFIX;

    /** One charge or source: its status, the status polls left before it succeeds, and what was captured. */
    public static final class Payment {
        public final String id;
        public String status = "pending";
        public int pendingPolls;
        public String capturedToken;
        public String threeDSecureId;
        public JSONObject request;

        Payment(String id, int pendingPolls) {
            this.id = id;
            this.pendingPolls = pendingPolls;
        }
    }

    public PaymentEndpoints(String appId, String apiKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }

    public PaymentEndpoints register(StubServer server) {
        server.handle("/" + appId + "/", this::app);
        server.handle("/payment-methods/info.json", exchange -> {
            if (authorized(exchange)) {
                StubServer.reply(exchange, 200, "application/json", paymentMethodInfo.toString());
            }
        });
        server.handle("/card-page/", this::cardPage);
        server.handle("/3ds-page/", this::threeDSecurePage);
        return this;
    }

    /** The card page's token request: a token for a card with a 13-19 digit number, or null. */
    public synchronized String issueToken(JSONObject card) {
        if (!card.optString("number").matches("[0-9]{13,19}")) {
            return null;
        }
        String token = "tok_" + (cardTokens.size() + 1);
        cardTokens.put(token, card);
        return token;
    }

    /** The 3-D Secure page's authentication of a charge: the id it reports. */
    public synchronized String authenticate(String chargeId) {
        String id = "3ds_" + (threeDSecureIds.size() + 1);
        threeDSecureIds.put(id, chargeId);
        return id;
    }

    private void cardPage(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            String token;
            try {
                token = issueToken(new JSONObject(StubServer.body(exchange)));
            } catch (org.json.JSONException e) {
                token = null;
            }
            StubServer.reply(exchange, 200, "application/json", token == null ? "{\"error\":\"invalid card\"}" : "{\"token\":\"" + token + "\"}");
            return;
        }
        StubServer.reply(exchange, 200, "text/html", "<html><body><script>\n"
                + "fetch('/card-page/tokens', {method: 'POST', body: dalnenorAndroid.getCreditCard()})\n"
                + "  .then(function (r) { return r.json(); })\n"
                + "  .then(function (j) { if (j.token) dalnenorAndroid.onTokenCreated(j.token); else dalnenorAndroid.onFailed(j.error); })\n"
                + "  .catch(function (e) { dalnenorAndroid.onFailed(String(e)); });\n"
                + "</script></body></html>");
    }

    private void threeDSecurePage(HttpExchange exchange) throws IOException {
        String chargeId = exchange.getRequestURI().getPath().split("/")[2];
        if (exchange.getRequestMethod().equals("POST")) {
            StubServer.reply(exchange, 200, "application/json", "{\"threeDSecureId\":\"" + authenticate(chargeId) + "\"}");
            return;
        }
        StubServer.reply(exchange, 200, "text/html", "<html><body><p>3-D Secure</p><button onclick=\"authenticate()\">OK</button>"
                + "<button onclick=\"dalnenorAndroid.onFailed('not authenticated')\">Cancel</button><script>\n"
                + "function authenticate() {\n"
                + "  fetch('/3ds-page/" + chargeId + "/authenticate', {method: 'POST'}).then(function (r) { return r.json(); })\n"
                + "    .then(function (j) { dalnenorAndroid.onThreeDSecureCompleted(j.threeDSecureId); });\n"
                + "}\n</script></body></html>");
    }

    public synchronized void setProviderConfig(JSONObject config) {
        providerConfig = config;
    }

    /** Sends this payload as given instead of the encrypted provider config. */
    public synchronized void setProviderPayload(String payload) {
        providerPayload = payload;
    }

    public synchronized void setPaymentMethodInfo(JSONObject info) {
        paymentMethodInfo = info;
    }

    /** A checkout code of this app: its payload carries the app's API key. */
    public synchronized void addCheckout(String token, String origin, JSONObject checkout) throws Exception {
        addCheckout(token, origin, checkout, apiKey);
    }

    /**
     * A checkout code: codes-checkout/{token} answers the checkout (id, orderNo, amount, currency, items) to requests
     * from the origin, with the payload {appId, key} encrypted.
     */
    public synchronized void addCheckout(String token, String origin, JSONObject checkout, String key) throws Exception {
        String payload = encrypt(payloadKey, new JSONObject().put("appId", appId).put("key", key).toString());
        checkouts.put(token, new JSONObject(checkout.toString()).put("payload", payload));
        checkoutOrigins.put(token, origin);
    }

    /**
     * The app's code setting (basic, paymentFilters, paymentMethods [{paymentMethod, resources, brand}]); each method
     * also names the provider key a checkout charge of that method goes to ("provider", the stand-in's own field).
     */
    public synchronized void setCodeSetting(JSONObject setting) {
        codeSetting = setting;
    }

    /** A charge the page's payment made: "pending" for pendingPolls status requests, then "succeeded". */
    public synchronized Payment addCharge(int pendingPolls) {
        return put(charges, "ch_", pendingPolls);
    }

    public synchronized Payment addSource(int pendingPolls) {
        return put(sources, "src_", pendingPolls);
    }

    public synchronized Payment charge(String id) {
        return charges.get(id);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private Payment put(Map<String, Payment> payments, String prefix, int pendingPolls) {
        Payment payment = new Payment(prefix + (payments.size() + 1), pendingPolls);
        payments.put(payment.id, payment);
        return payment;
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        if (apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            return true;
        }
        StubServer.reply(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}");
        return false;
    }

    private synchronized void app(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(appId.length() + 2).split("/");
        // A checkout is asked for with its origin, not the API key.
        boolean checkout = path.length == 2 && path[0].equals("codes-checkout");
        if (!checkout && !authorized(exchange)) {
            return;
        }
        String method = exchange.getRequestMethod();
        JSONObject answer = null;
        try {
            if (method.equals("GET") && path.length == 2 && path[0].equals("config") && path[1].equals("providers")) {
                answer = new JSONObject().put("payload", providerPayload != null ? providerPayload : encrypt(KEY_PREFIX, providerConfig.toString()));
            } else if (method.equals("GET") && checkout) {
                String origin = checkoutOrigins.get(path[1]);
                answer = origin != null && origin.equals(exchange.getRequestHeaders().getFirst("origin")) ? checkouts.get(path[1]) : null;
            } else if (method.equals("GET") && path.length == 2 && path[0].equals("config") && path[1].equals("app-code-setting")) {
                answer = new JSONObject().put("payload", encrypt(payloadKey, codeSetting.toString()));
            } else if (method.equals("GET") && path.length == 3 && path[2].equals("status")) {
                Payment payment = (path[0].equals("charges") ? charges : path[0].equals("sources") ? sources : Map.<String, Payment>of()).get(path[1]);
                if (payment != null) {
                    if (payment.status.equals("pending") && payment.pendingPolls-- <= 0) {
                        payment.status = "succeeded";
                    }
                    answer = new JSONObject().put("id", payment.id).put("status", payment.status);
                }
            } else if (method.equals("POST") && path.length == 3 && path[0].equals("charges") && path[2].equals("capture")) {
                Payment payment = charges.get(path[1]);
                JSONObject extra = new JSONObject(StubServer.body(exchange)).optJSONObject("extra");
                if (payment != null) {
                    // A charge is captured once, with a token.
                    boolean ok = payment.capturedToken == null && extra != null && !extra.optString("token").isEmpty();
                    if (ok) {
                        payment.capturedToken = extra.getString("token");
                        payment.threeDSecureId = extra.optString("threeDSecureId", null);
                    }
                    answer = new JSONObject().put("id", payment.id).put("result", ok ? "success" : "fail");
                }
            } else if (method.equals("POST") && path.length == 3 && path[0].equals("codes") && path[2].equals("charge")) {
                // A charge of a known code's checkout, for a method of the code setting, goes to that method's provider.
                JSONObject request = new JSONObject(StubServer.body(exchange)).put("codeId", path[1]);
                JSONObject code = null;
                for (JSONObject known : checkouts.values()) {
                    code = known.optString("id").equals(path[1]) ? known : code;
                }
                JSONArray methods = codeSetting.optJSONArray("paymentMethods");
                String provider = null;
                for (int i = 0; methods != null && i < methods.length(); i++) {
                    JSONObject setting = methods.getJSONObject(i);
                    provider = setting.getString("paymentMethod").equals(request.optString("paymentMethod")) ? setting.optString("provider") : provider;
                }
                if (code != null && provider != null) {
                    Payment payment = put(charges, "ch_", 2);
                    payment.request = request;
                    answer = new JSONObject().put("id", payment.id).put("status", payment.status).put("paymentMethod", provider)
                            .put("resource", request.getString("paymentMethod")).put("amount", code.optString("amount"))
                            .put("currency", code.optString("currency")).put("payload", "order-" + payment.id);
                }
            } else if (method.equals("POST") && path.length == 1 && path[0].equals("sdk-reports")) {
                JSONArray list = new JSONObject(StubServer.body(exchange)).getJSONArray("reports");
                for (int i = 0; i < list.length(); i++) {
                    reports.add(list.getString(i));
                }
                answer = new JSONObject().put("result", "success");
            }
        } catch (Exception e) {
            StubServer.reply(exchange, 400, "application/json", "{\"error\":\"bad request\"}");
            return;
        }
        if (answer == null) {
            StubServer.reply(exchange, 404, "application/json", "{\"error\":\"not found\"}");
        } else {
            StubServer.reply(exchange, 200, "application/json", answer.toString());
        }
    }

    private String encrypt(String keyPrefix, String plain) throws Exception {
        String suffix = Long.toString(Math.abs(random.nextLong()) % 2176782336L + 2176782336L, 36).substring(1);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((keyPrefix + suffix).getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return suffix + Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
