/*
 * Sets a TextView's text only when the new text differs from the current one.
 */
package text;

import android.text.Spanned;
import android.widget.TextView;

public final class TextViewHelper {
	// Calls setText only when the shown text would actually change.
	public static void setTextIfChanged(TextView textView, CharSequence text) {
		boolean data = true;
		boolean changed = true;
		CharSequence textNow = textView.getText();
		// Skips the update when both are the same reference, or when the new text is null and the
		// current text is empty.
		if (text != textNow && (text != null || textNow.length() != 0)) {
			if (text == null) {
				data = false;
			}
			if (textNow == null) {
				changed = false;
			}
			if (!(data == changed)) {
				changed = true;
			} else if (text instanceof Spanned) {
				if (text.equals(textNow)) {
					changed = false;
				}
			} else if (!(text == null || textNow == null)) {
				int length = text.length();
				if (length == textNow.length()) {
					int i = 0;
					while (true) {
						if (i < length) {
							if (text.charAt(i) != textNow.charAt(i)) {
								break;
							}
							i++;
						} else {
							changed = false;
							break;
						}
					}
				}
			} else {
				changed = false;
			}
			if (changed) {
				textView.setText(text);
			}
		}
	}
}
