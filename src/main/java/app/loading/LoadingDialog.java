/*
 * A dialog fragment that shows a spinner beside a message, built in code as the view of an
 * AlertDialog. create stores the message, which onCreateDialog reads when the dialog is built.
 */
package app.loading;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Loading indicator with a message, shown by "show-loading"; "hide-loading" dismisses only this kind
 * of dialog.
 */
public class LoadingDialog extends DialogFragment {
    public String message;

    public static LoadingDialog create(String message) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        // 24 dp in pixels: at a density of 2.0 this is 48 px, used around the layout and between
        // the spinner and the text.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Spinner and text sit on one horizontal row, centred vertically.
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }
}
