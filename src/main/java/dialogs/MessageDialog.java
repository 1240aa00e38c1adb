/*
 * Builds the dialog from fields that newInstance sets: a vertical column of borderless buttons,
 * one per action item, goes under the AlertDialog's title and message as its custom view.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.List;

import app.action.MessageDialogAction;
import app.action.MessageDialogActionItem;

/**
 * Dialog with a title, a message and one button per MessageDialogActionItem, in the given order. A
 * click closes the dialog and runs the item's run.
 */
public class MessageDialog extends DialogFragment {
    public String title;
    public String message;
    /**
     * Empty by default, so a dialog made without newInstance shows no buttons.
     */
    public List<MessageDialogActionItem> actions = Collections.emptyList();

    public static MessageDialog newInstance(String title, String message, List<MessageDialogActionItem> actions) {
        MessageDialog dialog = new MessageDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.actions = actions;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (MessageDialogActionItem item : actions) {
            Button button = new Button(requireContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(item.title);
            // A HIGHLIGHT button is bold.
            button.setTypeface(item.style == MessageDialogAction.Style.HIGHLIGHT ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Closes the dialog before invoking the item's run; the lambda captures this loop's
            // item, so each button runs its own action.
            button.setOnClickListener(view -> {
                dismiss();
                item.run.invoke();
            });
            buttons.addView(button);
        }
        // The title, message and button column share one AlertDialog; no standard positive or
        // negative buttons are set.
        return new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setView(buttons).create();
    }
}
