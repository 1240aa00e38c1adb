/*
 * A progress dialog whose message goes into the fragment's arguments through newInstance;
 * onCreateDialog reads it back and builds a spinner-and-text row inside an AlertDialog.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A spinner with a message while a payment runs; the user cannot dismiss it, the payment's result does. */
class ProcessingDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // 24 dp in pixels, used on every side and between the spinner and the text; at density 3.0
        // that is 72 px.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                // requireArguments throws if the fragment was not made by newInstance.
                text = requireArguments().getString(MESSAGE)
                setPaddingRelative(padding, 0, 0, 0)
            })
        }
        return AlertDialog.Builder(requireContext()).setView(content).create()
    }

    companion object {
        private const val MESSAGE = "message"

        fun newInstance(message: String) = ProcessingDialog().apply { arguments = Bundle().apply { putString(MESSAGE, message) } }
    }
}
