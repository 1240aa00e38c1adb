/*
 * Rewrites each edit of the expiry field into MM/yy form. onTextChanged builds a NewString of
 * formatted text, digits beyond maxDigits and a cursor shift, then reports a full date or moves
 * focus on an emptied field, clears errors otherwise, reports the cursor and writes the text back,
 * with settingText set so the nested callback returns.
 */
package app.dalnenor.cardview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import formatting.NewString;

import jp.alverex.androidapp.dalnenor.activity.internal.CreditCardProcessingActivity;
import jp.alverex.androidapp.dalnenor.view.CreditCardEditorWidget;
import jp.alverex.androidapp.dalnenor.view.CreditCardEditorWidget.EditorListener;
import jp.alverex.androidapp.dalnenor.view.ExpiryDateEditText;

import kotlin.text.StringsKt;

import kotlin.Pair;

public final class ExpiryDateTextWatcher implements TextWatcher {
    /**
     * The field being formatted; its settingText, skipFocus, maxDigits and listener are read or
     * written on every edit.
     */
    public final ExpiryDateEditText editText;

    public ExpiryDateTextWatcher(ExpiryDateEditText text) {
        editText = text;
    }

    public void afterTextChanged(Editable s) {
        // Ignore.
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignore.
    }

    public void onTextChanged(CharSequence ss, int start, int before, int count) {
        if (ss == null) {
            return;
        }

        // Don't do anything when we are updating the field.
        if (editText.settingText) {
            return;
        }

        // At most six characters are kept, enough for MM/yy plus one typed extra, e.g. "12/345"
        // passes whole and "12/3456" is cut to "12/345".
        CharSequence s = ss.length() > 5 ? ss.subSequence(0, 6).toString() : ss;

        // Reformat the expiry date to the "MM/yy" format.
        String input = s.toString();
        boolean deleting = count == 0;
        NewString result;
        if (input.length() == 0) {
            result = new NewString(input, "", 0);
        } else {
            Pair<String, Integer> digits;
            if (input.length() >= 3) {
                // For three or more characters the slashes are stripped; the offset of 1, taken
                // when a slash was present or the edit was a deletion, is later subtracted from
                // the cursor shift.
                int slashOffset = StringsKt.contains(input, "/", false) || deleting ? 1 : 0;
                digits = new Pair<>(StringsKt.replace(input, "/", "", false), slashOffset);
            } else {
                digits = new Pair<>(input, 0);
            }
            String digitText = digits.getFirst();
            int removedSlash = digits.getSecond();
            StringBuilder builder = new StringBuilder();
            int firstDigit = Character.getNumericValue(StringsKt.first(digitText));
            Integer month;
            if (digitText.length() >= 2) {
                month = Integer.parseInt(digitText.substring(0, 2));
            } else {
                month = null;
            }
            int cursorOffset;
            // Example: "13" has month 13, so it becomes "013" and then "01/3", with cursorOffset
            // 2.
            if (firstDigit > 1 || (month != null && month > 12)) {
                // A month that can't be completed gets a leading zero, e.g. "4" becomes "04".
                builder.append("0");
                builder.append(digitText.substring(0, Math.min(digitText.length(), editText.maxDigits - 1)));
                cursorOffset = 1;
            } else {
                String rest;
                // Example: erasing the slash of "12/3" leaves "123" with count 0; this keeps "1",
                // skips "2" and gives "13", with cursor shift 0 - 1 = -1.
                if (deleting && !StringsKt.contains(input, "/", false) && input.length() > 2) {
                    // Deleting the slash also removes the digit before it.
                    builder.append(StringsKt.first(digitText));
                    rest = digitText.substring(2, Math.min(digitText.length(), editText.maxDigits));
                } else {
                    rest = digitText.substring(0, Math.min(digitText.length(), editText.maxDigits));
                }
                builder.append(rest);
                cursorOffset = 0;
            }
            // Example: typing "3" after "12" gives "123", which becomes "12/3"; the cursor is
            // start 2 + count 1 + shift 1 = 4.
            if (builder.length() > 2) {
                cursorOffset++;
                builder.insert(2, "/");
            }
            String overflow = "";
            // Digits past maxDigits are not shown but travel on as the remainder passed to
            // onExpiryDateEntered.
            if (digitText.length() > editText.maxDigits) {
                overflow = digitText.substring(editText.maxDigits);
            }
            result = new NewString(builder.toString(), overflow, cursorOffset - removedSlash);
        }
        // The cursor lands after the inserted text plus the shift, clamped to the new text, e.g.
        // typing "4" at 0 gives 0 + 1 + 1 = 2 in "04".
        int newCursor = Math.max(0, Math.min(start + count + result.cursor, ((String) result.text).length()));

        int textLength = ((String) result.text).length();
        if (textLength != 0) {
            // Five characters is a full MM/yy; parseExpiryDate can still return null, and then
            // nothing is reported.
            if (textLength == 5) {
                ExpiryDate expiryDate = editText.parseExpiryDate((String) result.text);
                if (expiryDate != null) {
                    ExpiryDateEditText.ExpiryDateListener listener = editText.listener;
                    if (listener != null) {
                        ((EditorListener)listener).onExpiryDateEntered(expiryDate.month, expiryDate.year, (String) result.remainder);
                    }
                }
            }
        } else if (!editText.skipFocus) {
            // An emptied field moves the focus back to the card number.
            ExpiryDateEditText.ExpiryDateListener listener = editText.listener;
            if (listener != null) {
                View numberEditor = ((EditorListener)listener).getWidget().numberEditor;
                numberEditor.requestFocus();
            }
        }

        // Any length other than five clears both the field's own error and the widget's error for
        // field 2.
        if (((String) result.text).length() != 5) {
            editText.setError(null);
            ExpiryDateEditText.ExpiryDateListener listener = editText.listener;
            if (listener != null) {
                CreditCardEditorWidget cardEditor = ((EditorListener)listener).getWidget();
                CreditCardEditorWidget.clearFieldError(cardEditor, 2);
            }
        }

        // Position reported as progress; -1 when the edit starts past a complete date.
        int number;
        // Past the slash position the value drops by one so it counts digits before the cursor,
        // e.g. cursor 4 in "12/3" gives 3.
        if (newCursor > 2) {
            boolean flag = start >= 5;
            if (!flag) {
                number = newCursor - 1;
            } else {
                boolean flag1;
                if (5 <= ((String) result.text).length() && ((String) result.text).length() <= start) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
                number = flag1 ? -1 : (newCursor - 1);
            }
        } else {
            number = newCursor;
        }
        ExpiryDateEditText.ExpiryDateListener listener = editText.listener;
        if (listener != null) {
            CreditCardEditorWidget cardEditor = ((EditorListener)listener).getWidget();
            CardActionListener field = cardEditor.getActionListener();
            if (field != null) {
                ((CreditCardProcessingActivity.EditorListener)field).onCursorPositionChanged(2, number);
            }
        }

        // setText fires this watcher again and settingText makes that inner call return;
        // setSelection must come after setText so the computed cursor replaces the one setText
        // leaves.
        editText.settingText = true;
        editText.setText((String) result.text);
        editText.setSelection(newCursor);
        editText.settingText = false;

        // Let the next emptied field move the focus again.
        editText.skipFocus = false;
    }
}
