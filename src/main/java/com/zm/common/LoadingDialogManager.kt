package com.zm.common

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * One not-cancelable progress dialog a page shows while it waits on the server.
 */
class LoadingDialogManager(context: Context) {
    /**
     * Made once and reused. Showing it needs an activity context.
     */
    private val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun show() {
        // The guards make repeated show and dismiss calls harmless.
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
