/*
 * onFinishInflate finds the three child fields and gives the number and expiry fields listeners
 * that move focus forward. Each listener puts any digits typed past the end into the next field.
 * getCollectedCardInfo reads all three fields and checks the number and CVC lengths against brand.
 * It returns a card only when every field fits. clearFieldError picks a field by number and
 * removes its error. actionListener is set from outside and only stored and returned here.
 */
package jp.alverex.androidapp.dalnenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.dalnenor.cardview.CardActionListener;
import app.dalnenor.cardview.ExpiryDate;
import app.payment.CreditCardInfo;
import cardbrand.CardBrand;
import cardnumber.CardDigits;
import io.oneqr.android.app.smartcooler.R;

/**
 * The card form: number, expiry date and CVC fields (its children in the layout). A complete number moves on to the
 * date and a complete date to the CVC, carrying digits typed past the end.
 */
public class CreditCardEditorWidget extends LinearLayout {
    public CreditCardNumberEditText numberEditor;
    public ExpiryDateEditText expiryEditor;
    public CreditCardCvcEditText cvcEditor;
    /**
     * The only source of the lengths that getCollectedCardInfo checks; it starts as the unknown
     * brand.
     */
    public CardBrand brand = CardBrand.CardBrandUnknown.INSTANCE;
    public CardActionListener actionListener;

    public static final class NumberListener implements CreditCardNumberEditText.Listener {
        public final CreditCardEditorWidget widget;

        public NumberListener(CreditCardEditorWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onNumberComplete(String number, String remain) {
            // Focus moves even when nothing was typed past the number.
            widget.expiryEditor.requestFocus();
            if (!remain.isEmpty()) {
                // For example, remain "12" starts the expiry field with the month digits that were
                // typed into the number field.
                widget.expiryEditor.setText(remain);
            }
        }
    }

    public static final class EditorListener implements ExpiryDateEditText.ExpiryDateListener {
        private final CreditCardEditorWidget widget;

        public EditorListener(CreditCardEditorWidget widget) {
            this.widget = widget;
        }

        public CreditCardEditorWidget getWidget() {
            return widget;
        }

        @Override
        public void onExpiryDateEntered(int month, int year, String remainder) {
            // Focus passes to the CVC even when the remainder is empty; otherwise the extra digits
            // are the start of the CVC.
            widget.cvcEditor.requestFocus();
            if (!remainder.isEmpty()) {
                widget.cvcEditor.setText(remainder);
            }
        }
    }

    public CreditCardEditorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the children to be inflated, so the fields stay null until this
        // callback has run.
        numberEditor = findViewById(R.id.creditCardNumberEditor);
        expiryEditor = findViewById(R.id.creditCardExpiryEditor);
        cvcEditor = findViewById(R.id.creditCardCvcEditor);
        numberEditor.listener = new NumberListener(this);
        expiryEditor.listener = new EditorListener(this);
    }

    public CardActionListener getActionListener() {
        return actionListener;
    }

    /** Clears the error shown on field 1 (number), 2 (expiry date) or 3 (CVC). */
    public static void clearFieldError(CreditCardEditorWidget widget, int field) {
        // Any field number other than 1 or 2, such as 0 or 4, picks the CVC field.
        EditText editor = field == 1 ? widget.numberEditor : field == 2 ? widget.expiryEditor : widget.cvcEditor;
        editor.setError(null);
    }

    /** The card as typed, or null while a field is incomplete for the detected brand. */
    public CreditCardInfo getCollectedCardInfo() {
        // Separators are dropped here, so "4242 4242 4242 4242" counts as 16 digits.
        String number = CardDigits.digitsOnly(numberEditor.getText().toString());
        ExpiryDate date = expiryEditor.parseExpiryDate(expiryEditor.getText().toString());
        String cvc = cvcEditor.getText().toString();
        // For example, with a brand of maxDigits 16 and cvcLength 3, "12/3" fails to parse and
        // "12" is too short a CVC; either one gives null.
        if (number.length() != brand.maxDigits || date == null || cvc.length() != brand.cvcLength) {
            return null;
        }
        // The year is already 2000 plus the two typed digits, so "12/30" gives month 12 and year
        // 2030.
        return new CreditCardInfo(number, date.month, date.year, cvc);
    }
}
