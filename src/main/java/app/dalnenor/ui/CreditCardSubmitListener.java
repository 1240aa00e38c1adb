/*
 * Handles the submit click on the credit-card screen. With no card processor it reports a
 * system-error failure and closes the activity. Otherwise it reads the card from the editor widget
 * and reports the number and expiry to the activity. An accepted card starts a
 * ProcessCreditCardTask coroutine; a missing or rejected card shows an invalid-card snackbar.
 */
package app.dalnenor.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import android.content.res.Resources;
import android.view.View;

import app.payment.ChannelType;
import app.payment.CreditCardInfo;
import app.payment.ErrorCode;
import app.payment.PaymentMethod;

import app.dalnenor.creditcard.CreditCardProcessor;
import app.dalnenor.processing.ProcessCreditCardTask;
import resource.AppResources;

import com.google.android.material.snackbar.Snackbar;

import io.oneqr.android.app.smartcooler.R;

import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.internal.CreditCardProcessingActivity;
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator;
import jp.alverex.androidapp.dalnenor.view.CreditCardEditorWidget;

import kotlin.jvm.internal.Intrinsics;

public final class CreditCardSubmitListener implements View.OnClickListener {

    public final CreditCardProcessingActivity activity;

    public CreditCardSubmitListener(CreditCardProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        Intrinsics.checkNotNullParameter(activity, "this$0");

        // Without a processor the flow ends here: a Failed result with a SystemError, whose code
        // is generated for the SDK channel, the credit-card method and FAILED, followed by
        // finish().
        if (activity.creditCardProcessor == null) {
            activity.deliverResult(new DalnenorResult.Failed(activity.paymentId, new DalnenorError.SystemError(ErrorCodeGenerator.INSTANCE.generate(ChannelType.SDK, null, PaymentMethod.CREDIT_CARD, ErrorCode.FAILED), "Internal error: no credit card processor found.")));
            activity.finish();
            return;
        }

        CreditCardEditorWidget creditCardEditorWidget = activity.cardEditor;
        // A null cardEditor means the widget was never set up, and control falls to the end, which
        // throws an uninitialized-property exception.
        if (creditCardEditorWidget != null) {
            CreditCardInfo creditCardInfo = creditCardEditorWidget.getCollectedCardInfo();
            if (creditCardInfo != null) {
                // Number and expiry reach the activity before the canProcess check, so these
                // callbacks run even for a card that is then rejected.
                activity.onCardNumberCollected(creditCardInfo.number, activity.supportedBrands);
                activity.onExpiryCollected(creditCardInfo.month, creditCardInfo.year);
                CreditCardProcessor creditCardProcessor = activity.creditCardProcessor;
                Intrinsics.checkNotNull(creditCardProcessor);
                if (creditCardProcessor.canProcess(creditCardInfo, activity.supportedBrands)) {
                    // The activity serves as the coroutine scope, and DEFAULT schedules the task
                    // at once. Returning skips the snackbar.
                    BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessCreditCardTask(activity, creditCardInfo, null));
                    return;
                }
            }
            // Reached when the editor gave no card info or canProcess refused it.
            Resources resources = AppResources.resources;
            if (resources == null) {
                // AppResources must be initialised before any submit, or the click crashes.
                throw new IllegalStateException("Not inited yet.");
            }
            String message = resources.getString(R.string.prompt_invalid_credit_card);
            Intrinsics.checkNotNullExpressionValue(message, "resources!!.getString(id)");
            Snackbar.make(activity.findViewById(R.id.creditCardActivityMainContainer), message, Snackbar.LENGTH_LONG).show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cardEditor");
        throw null;
    }
}
