/*
 * Callback for an image upload's HTTP result that reduces it to a nullable JSON object for the
 * caller's callback: a success passes its JSON through, while a failure is logged under the
 * owner's log tag and reported as null.
 */
package app.bridge;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import app.network.HttpResult;
import kotlin.Unit;

public final class UploadImageHandler extends Lambda implements Function1 {
    public final WebMessageHandler owner;
    public final Function1<JSONObject, Unit> callback;

    public UploadImageHandler(WebMessageHandler owner, Function1<? super JSONObject, Unit> callback) {
        super(1);
        this.owner = owner;
        this.callback = (Function1<JSONObject, Unit>) callback;
    }

    @Override // Function1
    public Object invoke(Object arg) {
        Function1 callback = this.callback;
        HttpResult result = (HttpResult) arg;
        Intrinsics.checkNotNullParameter(result, "result");
        // Failure details are logged as, e.g., "uploadImage(): error: [code=C, msg=M, params=P]",
        // after which the callback gets null, so the caller can only tell that the upload failed.
        if (result instanceof HttpResult.Failure) {
            StringBuilder builder = new StringBuilder("[code=");
            builder.append(((HttpResult.Failure) result).error.code);
            builder.append(", msg=");
            builder.append(((HttpResult.Failure) result).error.message);
            builder.append(", params=");
            builder.append(((HttpResult.Failure) result).error.parameters);
            builder.append(']');
            String message = builder.toString();
            String logTag = this.owner.logTag;
            Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
            Logger.log(logTag, Intrinsics.stringPlus("uploadImage(): error: ", message), 0, false, 12);
            callback.invoke(null);
        } else if (result instanceof HttpResult.Success) {
            callback.invoke(((HttpResult.Success) result).json);
        }
        return Unit.INSTANCE;
    }
}
