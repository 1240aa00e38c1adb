/*
 * Opens the shared web processor screen for docomo pay sources and charges; handleSource and
 * handleCharge follow the same steps on their own data types. Each first tries
 * PaymentHandlerHelper.launchWebProcessor on the payment's auth info. Failing that, a DOCOMO_PAY
 * request with a redirect URL registers the callback and starts the screen with that URL. A
 * missing URL or another method is reported as a Failed result through the callback, and false is
 * returned. Config events are ignored, and one shared instance is exposed as INSTANCE.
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

public final class DocomoPayHandler implements PaymentHandler {

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean handleSource(SourceData sourceData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(sourceData, "sourceData");
        Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
        // True here means the auth info route already started the web processor and registered the
        // callback, so the fallback below is skipped.
        boolean processed = PaymentHandlerHelper.launchWebProcessor(sourceData.paymentCommon, fromActivity, callback);
        if (!processed) {
            PaymentMethod method = sourceData.paymentCommon.paymentMethod;
            DalnenorResult.Failed result;
            switch (method) {
                case DOCOMO_PAY:
                    String url = sourceData.redirectUrl;
                    if (url != null) {
                        // Registration comes before startActivity; with a null callback the screen
                        // opens with no handler registered for this payment id.
                        if (callback != null) PaymentResultDispatcher.INSTANCE.registerHandler(callback, sourceData.paymentCommon.paymentId);

                        Intent intent = new Intent(fromActivity, DalnenorWebProcessorActivity.class);
                        intent.putExtra("payment_data", sourceData.paymentCommon);
                        intent.putExtra("url", url);
                        fromActivity.startActivity(intent);
                        // Returns early, so this path does not rely on the processed flag, which
                        // is still false at this point.
                        return true;
                    } else {
                        // The error is only built when a callback will receive it; its code
                        // combines the SDK channel, docomo pay as provider and method, and
                        // INVALID_AUTH_URL.
                        if (callback != null) {
                            result = new DalnenorResult.Failed(sourceData.paymentCommon.paymentId,
                                    new DalnenorError.InvalidPayload(
                                            ErrorCodeGenerator.INSTANCE.
                                                    generate(ChannelType.SDK,
                                                            PaymentProvider.DOCOMO_PAY, PaymentMethod.DOCOMO_PAY, ErrorCode.INVALID_AUTH_URL),
                                            "No available url for processing."));
                            callback.invoke(result);
                        }
                        break;
                    }
                // Unlike handleCharge, this branch builds the Failed result even when the callback
                // is null and then drops it.
                default:
                    result = new DalnenorResult.Failed(sourceData.paymentCommon.paymentId,
                            new DalnenorError.UnsupportedPaymentMethod(sourceData.paymentCommon.paymentMethod.methodName));
                    if (callback != null) callback.invoke(result);
            }
        }
        // Reached on every failure path (false) and when the auth URL route launched (true).
        return processed;
    }

    @Override
    public final boolean handleCharge(ChargeData chargeData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(chargeData, "chargeData");
        Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
        // Same first step as handleSource, but auth info, method and redirect URL are read from
        // the charge.
        boolean processed = PaymentHandlerHelper.launchWebProcessor(chargeData.paymentCommon, fromActivity, callback);
        if (!processed) {
            PaymentMethod method = chargeData.paymentCommon.paymentMethod;
            DalnenorResult.Failed result;
            switch (method) {
                case DOCOMO_PAY:
                    String url = chargeData.redirectUrl;
                    if (url != null) {
                        if (callback != null) PaymentResultDispatcher.INSTANCE.registerHandler(callback, chargeData.paymentCommon.paymentId);

                        Intent intent = new Intent(fromActivity, DalnenorWebProcessorActivity.class);
                        intent.putExtra("payment_data", chargeData.paymentCommon);
                        intent.putExtra("url", url);
                        fromActivity.startActivity(intent);
                        // A charge with its own redirect URL returns true here, bypassing the
                        // final return.
                        return true;
                    } else {
                        if (callback != null) {
                            result = new DalnenorResult.Failed(chargeData.paymentCommon.paymentId,
                                    new DalnenorError.InvalidPayload(
                                            ErrorCodeGenerator.INSTANCE.
                                                    generate(ChannelType.SDK,
                                                            PaymentProvider.DOCOMO_PAY, PaymentMethod.DOCOMO_PAY, ErrorCode.INVALID_AUTH_URL),
                                            "No available url for processing."));
                            callback.invoke(result);
                        }
                        // Breaks out of the switch with processed still false.
                        break;
                    }
                default:
                    // Other methods get an UnsupportedPaymentMethod error named by methodName,
                    // delivered only when a callback is given.
                    if (callback != null) {
                        result = new DalnenorResult.Failed(chargeData.paymentCommon.paymentId,
                                new DalnenorError.UnsupportedPaymentMethod(chargeData.paymentCommon.paymentMethod.methodName));
                        callback.invoke(result);
                    }
            }
        }
        // As in handleSource, true when launchWebProcessor started the web processor.
        return processed;
    }

    /**
     * The handler keeps no configuration, so this does nothing.
     */
    @Override
    public final void onEvent(ProviderConfig config) {
    }

    public static final DocomoPayHandler INSTANCE;

    static {
        INSTANCE = new DocomoPayHandler();
    }
}
