/*
 * Routes an Atone charge to the shared web processor screen and reports failures to the caller's
 * callback. handleCharge first lets PaymentHandlerHelper.launchWebProcessor act on auth info
 * carried in the payment. If that does not apply, an ATONE charge with a redirect URL opens the
 * same screen with that URL, and anything else is reported as a Failed result when a callback is
 * given. Source requests are declined with false, and config events are ignored.
 */
package payment.flow;

import android.app.Activity;
import android.content.Intent;

import app.payment.ChannelType;
import app.payment.ErrorCode;
import app.payment.PaymentMethod;
import app.payment.PaymentProvider;
import app.payment.ProviderConfig;
import app.dalnenor.utils.PaymentResultDispatcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.internal.DalnenorWebProcessorActivity;
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator;
import payment2.ChargeData;
import payment2.SourceData;

public final class AtoneHandler implements PaymentHandler {
    /**
     * Created once in the static initializer; the class keeps no state, so this one instance
     * serves every caller.
     */
    public static final AtoneHandler INSTANCE;

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean handleSource(SourceData sourceData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(sourceData, "sourceData");
        Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
        // Atone sources are not handled here: after the null checks, false is returned and the
        // callback is never touched.
        return false;
    }

    @Override
    public final boolean handleCharge(ChargeData chargeData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(chargeData, "chargeData");
        Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
        // Stays false unless an activity is started, so the return value tells the caller whether
        // the web processor was opened.
        boolean processed = false;
        if (PaymentHandlerHelper.launchWebProcessor(chargeData.paymentCommon, fromActivity, callback))
            processed = true;
        else {
            PaymentMethod method = chargeData.paymentCommon.paymentMethod;
            switch (method) {
                case ATONE:
                    String url = chargeData.redirectUrl;
                    if (url != null) {
                        // The callback is registered against the payment id before startActivity,
                        // so the registration exists by the time the new screen runs; with a null
                        // callback nothing is registered.
                        if (callback != null)
                            PaymentResultDispatcher.INSTANCE.registerHandler(callback, chargeData.paymentCommon.paymentId);
                        Intent intent = new Intent(fromActivity, DalnenorWebProcessorActivity.class);
                        intent.putExtra("payment_data", chargeData.paymentCommon);
                        intent.putExtra("url", url);
                        fromActivity.startActivity(intent);
                        processed = true;
                        break;
                    } else {
                        // A missing redirect URL becomes an InvalidPayload error whose code
                        // combines the SDK channel, Atone as provider and method, and
                        // INVALID_AUTH_URL; the method still returns false.
                        DalnenorError.InvalidPayload error =
                                new DalnenorError.InvalidPayload(
                                        ErrorCodeGenerator.INSTANCE.
                                                generate(ChannelType.SDK,
                                                        PaymentProvider.ATONE, PaymentMethod.ATONE, ErrorCode.INVALID_AUTH_URL),
                                        "No available url for authorization.");
                        if (callback != null)
                            callback.invoke(new DalnenorResult.Failed(chargeData.paymentCommon.paymentId, error));
                        break;
                    }
                // Any other method is reported as unsupported under its methodName, and no screen
                // is opened.
                default:
                    if (callback != null)
                        callback.invoke(new DalnenorResult.Failed(chargeData.paymentCommon.paymentId,
                                new DalnenorError.UnsupportedPaymentMethod(chargeData.paymentCommon.paymentMethod.methodName)));
                    break;
            }
        }
        return processed;
    }

    @Override
    public final void onEvent(ProviderConfig config) {
    }

    static {
        INSTANCE = new AtoneHandler();
    }
}
