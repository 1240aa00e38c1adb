/*
 * Keeps the suspended state of StripeProcessor.processLegacyGooglePay, with fields holding the
 * processor, activity, client secret, payment data, paymentId and callback across a suspension.
 * invokeSuspend records the resumed value, sets the sign bit of label and calls
 * processLegacyGooglePay again with null arguments and this object. The saved fields, not the
 * arguments, therefore carry the state.
 */
package payment.flow;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import payment2.PaymentCommon;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.processor.StripeProcessor", f = "StripeProcessor.kt", l = {370}, m = "processLegacyGooglePay")
public final class ProcessLegacyGooglePayContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StripeProcessor owner;
    public StripeProcessor processor;
    public Activity activity;
    public String clientSecret;
    public PaymentCommon paymentCommon;
    public String paymentId;
    public Function1 callback;

    public ProcessLegacyGooglePayContinuation(StripeProcessor owner, Continuation<? super ProcessLegacyGooglePayContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StripeProcessor.processLegacyGooglePay(this.owner, null, null, null, null, null, this);
    }
}
