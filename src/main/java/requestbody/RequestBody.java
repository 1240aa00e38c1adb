package requestbody;

import java.util.List;

import org.json.JSONObject;

/**
 * Body of a POST made by MultipartPostRequest: JSON, multipart form data, or a kind it cannot send.
 */
public abstract class RequestBody {
    public static final class Json extends RequestBody {
        public final JSONObject json;

        public Json(JSONObject json) {
            this.json = json;
        }
    }

    public static final class Multipart extends RequestBody {
        public final List<FormPart> parts;

        public Multipart(List<FormPart> parts) {
            this.parts = parts;
        }
    }

    /**
     * This kind carries no data, so there is nothing to encode for it.
     */
    public static final class Unsupported extends RequestBody {
    }
}
