/*
 * onCreate reads the charge, keeps its paymentId and picks a card processor from the extras, then
 * wires up the screen. Typing positions from the card form go to the preview's raiseDigit. Focus
 * on the CVC field flips the preview, and the submit button gets a CreditCardSubmitListener
 * holding this activity. Every result leaves through deliverResult, which hands it to
 * PaymentResultDispatcher under paymentId, so paymentId has to be set before anything can report.
 * Coroutines started in this scope run on the main thread under one supervisor job. onDestroy
 * cancels that job before releasing the processor.
 */
package jp.alverex.androidapp.dalnenor.activity.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dalnenor.cardview.CardActionListener;
import app.dalnenor.creditcard.CreditCardProcessor;
import app.dalnenor.creditcard.StripeIntentCreditCardProcessor;
import app.dalnenor.creditcard.WebViewCreditCard3dsProcessor;
import app.dalnenor.creditcard.WebViewCreditCardProcessor;
import app.dalnenor.ui.CreditCardSubmitListener;
import app.dalnenor.utils.PaymentResultDispatcher;
import app.payment.PaymentProvider;
import cardbrand.CardBrand;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.view.CreditCardEditorWidget;
import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import logging.Logger;
import payment2.PaymentCommon;

/**
 * The card payment screen. Extras: "payment_data" (PaymentCommon of the charge); for Stripe "client_secret" (the
 * payment intent's) and "publishable_key"; for the other providers "url" (the card page that tokenises the card) and,
 * with 3-D Secure, "three_d_auth_url". Without what its provider needs there is no processor and submit fails the
 * payment. The result goes to the payment's handler in PaymentResultDispatcher; back cancels.
 */
public final class CreditCardProcessingActivity extends AppCompatActivity implements CoroutineScope {
    /**
     * Null when createProcessor found too few extras for the provider, so onDestroy checks for
     * null before calling it.
     */
    public CreditCardProcessor creditCardProcessor;
    /**
     * Taken from payment_data in onCreate; every result sent by deliverResult and onBackPressed is
     * keyed by it.
     */
    public String paymentId;
    public CreditCardEditorWidget cardEditor;
    /**
     * This is the number editor's own array, not a copy, so a change to its elements shows through
     * both fields.
     */
    public CardBrand[] supportedBrands;
    /**
     * Starts as the unknown brand; onCardNumberCollected logs only its simple class name.
     */
    public CardBrand cardBrand = CardBrand.CardBrandUnknown.INSTANCE;
    public MockCreditCardView mockCardView;
    /**
     * With a supervisor job, one failing child coroutine does not cancel the others; cancelling
     * the job in onDestroy stops them all.
     */
    private final CompletableJob job = SupervisorKt.SupervisorJob(null);

    /** Shows the typing progress of the card fields on the preview. */
    public static final class EditorListener implements CardActionListener {
        public final CreditCardProcessingActivity activity;

        public EditorListener(CreditCardProcessingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCursorPositionChanged(int field, int position) {
            // Positions outside the digit row are ignored by raiseDigit, so the editor can report
            // any cursor position.
            activity.mockCardView.raiseDigit(field, position);
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(job);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_processing_activity);
        Intent intent = getIntent();
        // The extra must be present; if it is missing, the next line throws when it reads
        // paymentId.
        PaymentCommon paymentData = intent.getParcelableExtra("payment_data");
        paymentId = paymentData.paymentId;
        creditCardProcessor = createProcessor(paymentData, intent);
        mockCardView = findViewById(R.id.mockCreditCardView);
        cardEditor = findViewById(R.id.creditCardEditor);
        // The form's number and expiry listeners are already set by its onFinishInflate; this adds
        // the listener that drives the preview.
        cardEditor.actionListener = new EditorListener(this);
        supportedBrands = cardEditor.numberEditor.brands;
        // Gaining focus turns the preview to its back and losing it turns the card to the front;
        // flip does nothing if that side already shows.
        cardEditor.cvcEditor.setOnFocusChangeListener((view, hasFocus) -> mockCardView.flip(hasFocus));
        findViewById(R.id.creditCardSubmitButton).setOnClickListener(new CreditCardSubmitListener(this));
    }

    private CreditCardProcessor createProcessor(PaymentCommon paymentData, Intent intent) {
        String url = intent.getStringExtra("url");
        String threeDAuthUrl = intent.getStringExtra("three_d_auth_url");
        String clientSecret = intent.getStringExtra("client_secret");
        String publishableKey = intent.getStringExtra("publishable_key");
        // The provider is checked before url, so a Stripe charge ignores url even when it is
        // present, and either missing Stripe extra gives null.
        if (paymentData.provider == PaymentProvider.STRIPE) {
            return clientSecret == null || publishableKey == null ? null : new StripeIntentCreditCardProcessor(paymentData, publishableKey, clientSecret, this);
        }
        if (url == null) {
            return null;
        }
        // Only the presence of three_d_auth_url picks the 3-D Secure processor; for example, url
        // alone gives the plain web-view processor.
        return threeDAuthUrl == null ? new WebViewCreditCardProcessor(paymentData, url, this) : new WebViewCreditCard3dsProcessor(paymentData, url, threeDAuthUrl, this);
    }

    public void deliverResult(DalnenorResult result) {
        PaymentResultDispatcher.INSTANCE.dispatchResult(result, paymentId);
    }

    public void onCardNumberCollected(String cardNumber, CardBrand[] brands) {
        // Only the brand class name and the brand count are logged, so the card digits stay out of
        // the log.
        Logger.log("CreditCardProcessing", "card number collected, brand " + cardBrand.getClass().getSimpleName() + " of " + brands.length + " supported");
    }

    public void onExpiryCollected(int month, int year) {
        Logger.log("CreditCardProcessing", "expiry collected");
    }

    @Override
    public void onBackPressed() {
        // The cancel result goes out before super.onBackPressed closes the screen.
        deliverResult(new DalnenorResult.Canceled(paymentId));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The job is cancelled first, so no coroutine of this scope resumes while the processor is
        // being torn down.
        job.cancel(null);
        if (creditCardProcessor != null) {
            creditCardProcessor.onDestroy();
        }
        super.onDestroy();
    }
}
