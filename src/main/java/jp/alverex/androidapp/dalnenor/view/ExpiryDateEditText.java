package jp.alverex.androidapp.dalnenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.dalnenor.cardview.ExpiryDate;
import app.dalnenor.cardview.ExpiryDateTextWatcher;

/**
 * The expiry date field, kept as "MM/yy" by ExpiryDateTextWatcher.
 */
public class ExpiryDateEditText extends EditText {
    /** Told when a whole date is typed; remainder holds digits typed past it. */
    public interface ExpiryDateListener {
        void onExpiryDateEntered(int month, int year, String remainder);
    }

    public boolean settingText;
    public boolean skipFocus;
    /**
     * Four digits, MMyy, with the slash not counted.
     */
    public int maxDigits = 4;
    public ExpiryDateListener listener;

    public ExpiryDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new ExpiryDateTextWatcher(this));
    }

    /** "MM/yy" with a month 1-12 gives the date with year 20yy; anything else null. */
    public ExpiryDate parseExpiryDate(String text) {
        // "12/27" gives December 2027. "1/27" has length 4 and gives null.
        if (text.length() != 5 || text.charAt(2) != '/') {
            return null;
        }
        try {
            int month = Integer.parseInt(text.substring(0, 2));
            int year = Integer.parseInt(text.substring(3));
            // Months 0 and 13 give null. The year is not compared with today.
            return month >= 1 && month <= 12 ? new ExpiryDate(month, 2000 + year) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
