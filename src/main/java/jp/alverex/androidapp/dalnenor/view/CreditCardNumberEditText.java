package jp.alverex.androidapp.dalnenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.dalnenor.cardview.CardNumberWatcher;
import cardbrand.CardBrand;

/**
 * The card number field: CardNumberWatcher groups the digits as typed and detects the brand among brands from the
 * first brandDetectionLength digits.
 */
public class CreditCardNumberEditText extends EditText {
    /** Told when the number is complete; remain holds digits typed past it. */
    public interface Listener {
        void onNumberComplete(String number, String remain);
    }

    public boolean isFormatting;
    public CardBrand brand = CardBrand.CardBrandUnknown.INSTANCE;
    /**
     * Brands the watcher may detect. The card screen takes this list as its supported brands.
     */
    public CardBrand[] brands = {CardBrand.Visa.INSTANCE, CardBrand.Mastercard.INSTANCE, CardBrand.AmericanExpress.INSTANCE,
            CardBrand.JCB.INSTANCE, CardBrand.Discover.INSTANCE};
    /**
     * The brand is detected from the first 4 digits.
     */
    public int brandDetectionLength = 4;
    public Listener listener;

    public CreditCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is attached in the constructor so grouping applies from the first key.
        addTextChangedListener(new CardNumberWatcher(this));
    }
}
