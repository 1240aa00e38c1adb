/*
 * Runnable that sends one POST through ApiClient.INSTANCE.execute, using a MultipartPostRequest
 * built from its fields. It then passes the returned result to resultHandler on the same thread.
 */
package app.network;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import requestbody.RequestBody;

public final class ResultDispatcher implements Runnable {
    public final String url;
    public final Map headerFields;
    public final RequestBody body;
    public final int connectTimeout;
    public final int readTimeout;
    public final Function1 resultHandler;

    public ResultDispatcher(String url, Map headerFields, RequestBody body, int connectTimeout, int readTimeout, Function1 resultHandler) {
        this.url = url;
        this.headerFields = headerFields;
        this.body = body;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(headerFields, "$headerFields");
        Intrinsics.checkNotNullParameter(body, "$contentType");
        Intrinsics.checkNotNullParameter(resultHandler, "$resultHandler");
        // Whatever execute returns goes to the handler unchanged; if execute throws, the handler
        // is not called.
        resultHandler.invoke(ApiClient.INSTANCE.execute(url, new MultipartPostRequest(headerFields, body, connectTimeout, readTimeout)));
    }
}
