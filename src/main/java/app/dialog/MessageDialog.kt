/*
 * A DialogFragment that reads its text from its arguments under "message" and shows it with an OK
 * button that only closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A dialog that shows one message with an OK button. */
class MessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext()).setMessage(requireArguments().getString("message"))
            .setPositiveButton(android.R.string.ok, null).create()

    companion object {
        // Arguments are restored when the fragment is recreated, so the message survives
        // recreation.
        fun newInstance(message: String) = MessageDialog().apply { arguments = Bundle().apply { putString("message", message) } }
    }
}
