package jp.alverex.androidapp.dalnenor.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The CVC field; its length follows the card brand (CardNumberWatcher sets maxLength and the filter).
 */
public class CreditCardCvcEditText extends EditText {
    public int maxLength = 3;

    public CreditCardCvcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filter is built from maxLength once. A new length needs a new filter too, as
        // CardNumberWatcher sets both.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
