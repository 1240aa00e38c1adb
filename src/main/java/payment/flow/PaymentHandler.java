/*
 * Defines what each payment provider handler supplies: an availability check, separate entry
 * points for sources and charges that return a boolean, and a config event hook.
 * PaymentHandlerHelper holds the shared step each shown handler tries first, opening the web
 * processor from auth info. It also offers a way to post a result to the main thread after a short
 * delay.
 */
package payment.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.payment.ProviderConfig;
import app.dalnenor.utils.PaymentResultDispatcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.internal.DalnenorWebProcessorActivity;
import payment2.AuthInfo;
import payment2.ChargeData;
import payment2.PaymentCommon;
import payment2.SourceData;
import tasks.DelayedResultRunnable;

public interface PaymentHandler {

    boolean isAvailable();

    boolean handleSource(SourceData sourceData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback);

    boolean handleCharge(ChargeData chargeData, Activity fromActivity, Function1<? super DalnenorResult, Unit> callback);

    void onEvent(ProviderConfig config);

    /**
     * Shared helpers for payment handlers.
     */
    final class PaymentHandlerHelper {
        // Opens the web processor when the payment already carries an auth URL.
        public static boolean launchWebProcessor(PaymentCommon paymentCommon, Activity fromActivity, Function1 callback) {
            Intrinsics.checkNotNullParameter(paymentCommon, "paymentCommon");
            Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
            // The decision rests only on authInfo being present; the redirect URL inside it is
            // passed to the intent as it is.
            boolean handled = false;
            AuthInfo authInfo = paymentCommon.authInfo;
            if (authInfo != null) {
                String url = authInfo.redirectUrl;
                Intent intent;
                if (callback != null)
                    PaymentResultDispatcher.INSTANCE.registerHandler(callback, paymentCommon.paymentId);
                intent = new Intent(fromActivity, DalnenorWebProcessorActivity.class);
                intent.putExtra("payment_data", paymentCommon);
                intent.putExtra("url", url);
                fromActivity.startActivity(intent);
                handled = true;
            }
            return handled;
        }

        public static void postResultDelayed(DalnenorResult result, Function1 callback) {
            // Posts to the main looper with a 100 ms delay and returns at once; the runnable is
            // given both the callback and the result.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedResultRunnable(callback, result), 100);
        }
    }
}
