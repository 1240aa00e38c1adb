/*
 * Runs the card screen's payment as a resumable coroutine step: the processor charges the entered
 * card, and once its result is in, the activity receives it through deliverResult and closes.
 * label records whether the charge has been started, so a resumption skips straight to delivering
 * the value it brings. An exception from processCard surfaces through throwOnFailure, and then the
 * activity neither receives a result nor closes.
 */
package app.dalnenor.processing;

import app.payment.CreditCardInfo;

import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.internal.CreditCardProcessingActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The card screen's payment: the activity's processor charges the card, the result goes to the waiting payment and
 * the screen closes.
 */
public final class ProcessCreditCardTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CreditCardProcessingActivity activity;
    public final CreditCardInfo creditCardInfo;
    private int label;

    public ProcessCreditCardTask(CreditCardProcessingActivity activity, CreditCardInfo creditCardInfo, Continuation<? super ProcessCreditCardTask> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.activity = activity;
        this.creditCardInfo = creditCardInfo;
    }

    /**
     * Each launch gets a fresh task with label 0, bound to the given continuation.
     */
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ProcessCreditCardTask(activity, creditCardInfo, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProcessCreditCardTask) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        if (label == 0) {
            ResultKt.throwOnFailure(result);
            // Set before the call so that, if processCard suspends, the resumed call takes the
            // else branch.
            label = 1;
            result = activity.creditCardProcessor.processCard(creditCardInfo, this);
            // Suspended: the result arrives later as the argument of a resumed invokeSuspend.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(result);
        }
        activity.deliverResult((DalnenorResult) result);
        activity.finish();
        return Unit.INSTANCE;
    }
}
