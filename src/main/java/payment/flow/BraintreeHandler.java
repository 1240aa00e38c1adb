/*
 * Starts a PayPal checkout through Braintree for a charge, or hands the charge to the shared web
 * processor when it already carries auth info. For a PAYPAL charge with a token, the callback is
 * registered under the payment id. A PayPalRequest is then built from the amount, currency and
 * configured language, and a BraintreeLaunchTask is run on the UI thread to open the Braintree
 * screen. A missing token or another method yields a Failed result to the callback, when one is
 * given, and a false return. Sources are declined and config events ignored.
 */
package payment.flow;

import android.app.Activity;

import com.braintreepayments.api.models.PayPalRequest;

import app.payment.ChannelType;
import app.payment.ErrorCode;
import app.payment.PaymentMethod;
import app.payment.PaymentProvider;
import app.payment.ProviderConfig;
import app.dalnenor.utils.ConfigManager;
import app.dalnenor.utils.PaymentResultDispatcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator;
import payment2.ChargeData;
import payment2.SourceData;

public final class BraintreeHandler implements PaymentHandler {
    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean handleSource(SourceData sourceData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(sourceData, "sourceData");
        Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
        return false;
    }

    @Override
    public final boolean handleCharge(ChargeData chargeData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(chargeData, "chargeData");
        Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
        // Auth info in the payment takes priority over the token flow; when it is handled, nothing
        // below runs.
        if (PaymentHandlerHelper.launchWebProcessor(chargeData.paymentCommon, fromActivity, callback)) return true;
        PaymentMethod method = chargeData.paymentCommon.paymentMethod;
        switch (method) {
            case PAYPAL: {
                String token = chargeData.payload;
                if (token != null) {
                    String paymentId = chargeData.paymentCommon.paymentId;
                    String amount = chargeData.amount;
                    String currency = chargeData.currency;
                    // Registered before the launch task is handed to the UI thread, so the
                    // callback is in place before the Braintree screen starts; a null callback
                    // skips registration.
                    if (callback != null) PaymentResultDispatcher.INSTANCE.registerHandler(callback, paymentId);

                    PayPalRequest  paypalRequest = new PayPalRequest(amount);
                    // The request asks for authorization of the charge amount, in the charge's
                    // currency.
                    paypalRequest.intent("authorize");
                    paypalRequest.currencyCode(currency);
                    String locale;
                    // Maps the configured language to a locale code: Japanese gives ja_JP, for
                    // example. System gives null, so no locale is set on the request, and any
                    // value not listed throws NoWhenBranchMatchedException.
                    switch (ConfigManager.INSTANCE.getLanguage()) {
                        case TraditionalChinese:
                            locale = "zh_TW";
                            break;
                        case SimplifiedChinise:
                            locale = "zh_CN";
                            break;
                        case Japanese:
                            locale = "ja_JP";
                            break;
                        case English:
                            locale = "en_US";
                            break;
                        case System:
                            locale = null;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    if (locale != null) paypalRequest.localeCode(locale);

                    // runOnUiThread makes startActivity happen on the UI thread even if
                    // handleCharge was called from another thread; true is returned without
                    // waiting for the Braintree screen.
                    fromActivity.runOnUiThread(new BraintreeLaunchTask(fromActivity, paymentId, token, paypalRequest));
                    return true;
                } else {
                    if (callback != null)
                        callback.invoke(new DalnenorResult.Failed(chargeData.paymentCommon.paymentId,
                                new DalnenorError.InvalidPayload(
                                        ErrorCodeGenerator.INSTANCE.
                                                generate(ChannelType.SDK, PaymentProvider.BRAINTREE, PaymentMethod.PAYPAL, ErrorCode.INVALID_TOKEN),
                                        "No valid token for charging."
                                )));
                    // Leaves the switch without reaching the default branch, so control goes on to
                    // return false.
                    break;
                }
            }
            default:
                // The error message is the method name prefixed with Braintree and a space.
                if (callback != null)
                    callback.invoke(new DalnenorResult.Failed(chargeData.paymentCommon.paymentId,
                            new DalnenorError.UnsupportedPaymentMethod("Braintree " +
                                    chargeData.paymentCommon.paymentMethod.methodName)));
        }
        return false;
    }

    @Override
    public final void onEvent(ProviderConfig config) {
    }

    public static final BraintreeHandler INSTANCE;

    static {
        INSTANCE = new BraintreeHandler();
    }
}
