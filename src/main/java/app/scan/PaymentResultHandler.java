/*
 * Receives a payment result and always posts an activity action to the handler first, then
 * branches on the result. Success posts the success callback URL, and cancellation routes a local
 * error notification at once. Failure posts PaymentFailureDialog, which chooses between a
 * permission dialog and the fail callback. Other result types get only the activity action, and
 * the method always returns Unit.
 */
package app.scan;

import android.content.res.Resources;
import android.os.Handler;

import encoding.UrlEncoding;
import resource.AppResources;
import kotlin.Unit;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import scopes.DispatchScope;
import kotlin.jvm.internal.Intrinsics;
import url.routing.UrlRouter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import events.EventSender;
import wc.ActivityActionRunnable;

public final class PaymentResultHandler extends Lambda<Object> implements Function1<DalnenorResult, Object> {
    public final Handler handler;
    public final EventSender sender;
    public final AppActivityBase activity;
    public final String successCallbackUrl;
    public final AppEventReceiver processor;
    public final String failCallbackUrl;

    public PaymentResultHandler(Handler handler, EventSender sender, AppActivityBase activity, String successCallbackUrl, AppEventReceiver processor, String failCallbackUrl) {
        super(1);
        this.handler = handler;
        this.sender = sender;
        this.activity = activity;
        this.successCallbackUrl = successCallbackUrl;
        this.processor = processor;
        this.failCallbackUrl = failCallbackUrl;
    }

    @Override
    public final Object invoke(DalnenorResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // This is posted before any branch's runnable, so on the same handler it runs ahead of the
        // success callback or the failure dialog.
        handler.post(new ActivityActionRunnable(activity));
        if (result instanceof DalnenorResult.Succeeded) {
            handler.post(new SuccessCallbackRunnable(successCallbackUrl, sender));
        } else if (result instanceof DalnenorResult.Canceled) {
            // Cancellation needs AppResources.resources initialized and throws
            // IllegalStateException otherwise.
            Resources resources = AppResources.resources;
            if (resources == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String cancelled = resources.getString(R.string.cancelled);
            Intrinsics.checkNotNullExpressionValue(cancelled, "resources!!.getString(id)");
            // The payload is a JSON object, {"level": "error", "message": "<cancelled text>"},
            // which is URL-encoded and appended to "show-local-notification/".
            String payload = "{\"level\": \"error\", \"message\": \"" + cancelled + "\"}";
            String notificationUrl = new StringBuilder("show-local-notification/").append(UrlEncoding.encode(payload)).toString();
            // Routed synchronously on the calling thread instead of posted, so it can run before
            // the queued activity action.
            UrlRouter.INSTANCE.route(notificationUrl, sender, DispatchScope.BoundReceivers.INSTANCE);
        } else if (result instanceof DalnenorResult.Failed) {
            handler.post(new PaymentFailureDialog(processor, result, activity, handler, failCallbackUrl, sender));
        }
        return Unit.INSTANCE;
    }
}
