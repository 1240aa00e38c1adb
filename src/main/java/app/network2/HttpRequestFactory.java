/*
 * Chooses the class through RequestTypeMap: type 2 gives GetRequest, while type 1 and other mapped
 * types give PostRequest. Type 0 indexes -1 and throws.
 */
package app.network2;

public final class HttpRequestFactory {
    public final HttpRequest create(int requestType) {
        int[] ordinals = RequestTypeMap.ordinals;
        switch (ordinals[requestType - 1]) {
            case 1:
                return new GetRequest();
            case 2:
                return new PostRequest();
            default:
                return new PostRequest();
        }
    }
}
