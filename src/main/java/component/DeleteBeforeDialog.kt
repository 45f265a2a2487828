/*
 * Builds a confirm-or-cancel alert from text stored on the fragment; each setter returns the
 * dialog itself, so the calls chain after newFragment() and before it is shown.
 */
package component

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks before deleting: a message with confirm and cancel buttons; confirm runs the listener.
 */
class DeleteBeforeDialog : DialogFragment() {
    private var content = ""
    private var confirmText = ""
    private var cancelText = ""
    private var onConfirm: () -> Unit = {}

    fun setContent(text: String) = apply { content = text }

    fun setConfirmText(text: String) = apply { confirmText = text }

    fun setCancelText(text: String) = apply { cancelText = text }

    fun setOnConfirmListener(listener: () -> Unit) = apply { onConfirm = listener }

    /**
     * The alert uses whatever the setters stored by the time it is created; the negative button
     * has no listener, so cancel only dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(content)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .setNegativeButton(cancelText, null)
            .create()

    companion object {
        fun newFragment() = DeleteBeforeDialog()
    }
}
